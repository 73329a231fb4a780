package com.android.banner.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ad.core.RecommendStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AdServer;

/**
 * Runs ExampleActivity under Robolectric against the stand-in ad server: prints what each view
 * shows and writes target/example.png. Started by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleMain {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer(0, new File("stubs/data"));
		System.setProperty("adsdk.server", server.url());
		System.out.println("stand-in ad server on " + server.url());
		// What a device has and Robolectric lacks: named networks and mounted storage.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : cm.getAllNetworkInfo()) {
			ReflectionHelpers.setField(ni, "mTypeName",
					ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
			ExampleActivity activity = controller.get();
			View decor = activity.getWindow().getDecorView();
			ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "dispatchAppVisibility",
					ReflectionHelpers.ClassParameter.from(boolean.class, true));
			// Shot before the gallery's first auto scroll (3 s): Robolectric's clock stands still
			// here, so a scroll animation would never end.
			long end = System.currentTimeMillis() + 2500;
			while (System.currentTimeMillis() < end && (activity.normalView.getText().length() == 0
					|| RecommendStore.getInstance().size() == 0 || activity.adBanner.getChildCount() == 0)) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("status: " + activity.status.getText());
			TextView title = activity.adBanner.findViewById(901);
			ImageView image = activity.adBanner.findViewById(900);
			System.out.println("AdBanner text: " + (title == null ? "(none)" : title.getText())
					+ ", image: " + (image != null && image.getBackground() != null ? "shown" : "(none)"));
			System.out.println("BNormalView text: " + activity.normalView.getText());
			System.out.print("PageView recommendations:");
			for (int i = 0; i < RecommendStore.getInstance().size(); i++) {
				System.out.print(" [" + RecommendStore.getInstance().get(i).title + "]");
			}
			System.out.println();

			decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, decor.getWidth(), decor.getHeight());
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/example.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
			controller.pause().stop().destroy();
		} finally {
			server.stop();
			System.out.println("stand-in ad server stopped");
		}
	}
}
