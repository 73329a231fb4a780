package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AdServer;

/**
 * Starts the stand-in ad server for each test, points adsdk.server at it, and clears the
 * library's singletons, which outlive a test's Application.
 */
public abstract class AdTestBase {
	protected Application app;
	protected AdServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		String[][] singletons = {
				{"com.android.banner.BannerView", "instance"}, {"com.android.banner.AdLoader", "instance"},
				{"com.android.banner.tools.FileCache", "instance"},
				{"com.android.banner.tools.DownloadNotifier", "instance"},
				{"com.android.banner.tools.DownloadManager", "instance"},
				{"com.android.banner.tools.DownloadManager", "fileCache"},
				{"com.android.banner.entity.AdSettings", "instance"}, {"com.ka.ads.AdService", "instance"},
				{"com.ad.core.AdRegistry", "instance"}, {"com.ad.core.MessageStore", "instance"},
				{"com.ad.core.RecommendStore", "instance"}};
		for (String[] field : singletons) {
			ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
		}
		// A device names its networks; Robolectric's are nameless.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(ni, "mTypeName",
					ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		server = new AdServer(0, new File("stubs/data"));
		System.setProperty("adsdk.server", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Activity startActivity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Shows the view as the activity's content and lets it be laid out. */
	protected static void show(Activity activity, android.view.View view) {
		activity.setContentView(view);
		// The window manager tells a device's window that it is visible; Robolectric's never is.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity the app starts. */
	protected Intent nextStartedActivity() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}
}
