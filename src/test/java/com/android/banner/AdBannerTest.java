package com.android.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.banner.gif.GifView;
import com.android.banner.tools.FileCache;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends AdTestBase {
	private Activity activity;
	private AdBanner banner;
	private int received;
	private int failed;

	@Before
	public void showBanner() {
		activity = startActivity();
		banner = new AdBanner(activity);
		show(activity, banner);
		banner.setRecevieAdListener(new RecevieAdListener() {
			@Override
			public void onSucessedRecevieAd(AdBanner display) {
				received++;
			}

			@Override
			public void onFailedToRecevieAd(AdBanner display) {
				failed++;
			}
		});
	}

	private BannerView load(String key) throws Exception {
		int before = received;
		banner.setAppKey(key);
		waitFor(() -> received > before);
		return (BannerView) banner.getChildAt(0);
	}

	private BannerView waitForNextAd(int before) throws Exception {
		waitFor(() -> received > before);
		return (BannerView) banner.getChildAt(0);
	}

	@Test
	public void textAdRotatesItsTextsAndShowsTheDistance() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		BannerView view = load("text-key-0001");
		TextView title = view.findViewById(901);
		waitFor(() -> "First text".contentEquals(title.getText()));
		assertTrue(((TextView) view.findViewById(902)).getText().toString().endsWith("Km"));
		waitFor(() -> "Second text".contentEquals(title.getText()));
	}

	@Test
	public void hiddenBannerStopsItsLocationUpdates() throws Exception {
		banner.dispatchWindowVisibilityChanged(View.GONE);
		load("text-key-0001");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.getLocationUpdateListeners().isEmpty());
	}

	/** A device refuses a null provider, the best one when none is enabled; Robolectric answers null. */
	@Implements(LocationManager.class)
	public static class DeviceLocationManager extends ShadowLocationManager {
		@Implementation
		@Override
		protected Location getLastKnownLocation(String provider) {
			if (provider == null) {
				throw new IllegalArgumentException("invalid provider: null");
			}
			return super.getLastKnownLocation(provider);
		}
	}

	@Test
	@Config(shadows = DeviceLocationManager.class)
	public void imageAdsShowTheirPictures() throws Exception {
		// the photo and the GIF have a position, and no location provider is enabled
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		ImageView image = load("image-key-0001").findViewById(900);
		waitFor(() -> image.getBackground() != null);

		BannerView view = load("photo-key-0001");
		assertNotNull(((ImageView) view.findViewById(900)).getDrawable());

		view = load("gif-key-000001");
		GifView gif = view.findViewById(900);
		assertTrue(ReflectionHelpers.getField(gif, "movie") != null
				|| ReflectionHelpers.getField(gif, "firstFrame") != null);
	}

	@Test
	public void brokenImageDownloadLeavesNoFile() throws Exception {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = socket.accept()) {
					client.getInputStream().read(new byte[4096]);
					client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nGIF89a".getBytes());
					Thread.sleep(300);
					client.setSoLinger(true, 0); // the connection is reset mid-body
				} catch (Exception e) {
				}
			}).start();
			String url = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/cut.png";
			FileCache cache = FileCache.getInstance(app);
			assertFalse(cache.downloadFile("/game/image/", url));
			assertNull(cache.openFile("/game/image/", url));
		}
	}

	@Test
	public void serverDownTellsTheListener() throws Exception {
		server.stop();
		banner.setAppKey("text-key-0001");
		waitFor(() -> failed == 1);
		assertEquals(0, received);
	}

	@Test
	public void refreshesAutomaticallyUntilPausedOrDestroyed() throws Exception {
		load("text-key-0001");
		// remainingCount 3: the next ad comes after three seconds
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		BannerView view = waitForNextAd(1);
		assertEquals(12, view.ad.getId());
		waitFor(() -> "Next ad".contentEquals(((TextView) view.findViewById(901)).getText()));
		banner.pauseAdAutoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(2, server.requests().size());
		banner.restartAdAutoRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(11, waitForNextAd(2).ad.getId());
		banner.refreshAd();
		assertEquals(12, waitForNextAd(3).ad.getId());
		banner.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Thread.sleep(300);
		assertEquals(4, server.requests().size());
	}

	@Test
	public void clickStartsTheIntentOfEachAction() throws Exception {
		BannerView view = load("click-key-0001");
		String[] actions = {null, Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_CHOOSER,
				Intent.ACTION_VIEW, null};
		String[] data = {null, "tel:10086", "sms:10086", null, server.url() + "/files/clip.mp4", null};
		for (int i = 0; i < actions.length; i++) {
			if (i > 0) {
				int before = received;
				banner.refreshAd();
				view = waitForNextAd(before);
			}
			view.performClick();
			Intent intent = nextStartedActivity();
			if (actions[i] == null) {
				assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
			} else {
				assertEquals(actions[i], intent.getAction());
				assertEquals(data[i], intent.getDataString());
			}
			if (Intent.ACTION_CHOOSER.equals(actions[i])) {
				Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals("mailto:", mail.getDataString());
				assertArrayEquals(new String[] {"ads@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
			}
		}
		assertEquals(server.url() + "/files/banner.png", view.url);
		waitFor(() -> server.clicks().size() == 1);
		assertTrue(server.clicks().get(0).contains("\"adid\":56"));
	}

	@Test
	public void clickDownloadsTheApkThenStartsTheInstaller() throws Exception {
		BannerView view = load("apk-key-000001");
		// an earlier download was broken off after 100 bytes
		File apk = new File(FileCache.getInstance(app).getStorageDir("/game/apk/")
				+ FileCache.sanitizeName(view.ad.getParams().get(0)));
		Files.write(apk.toPath(), new byte[100]);
		view.performClick();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(view.ad.getNotificationId()) != null);
		Intent install = nextStartedActivity();
		assertEquals("com.android.packageinstaller.PackageInstallerActivity",
				install.getComponent().getClassName());
		assertTrue(install.getDataString().endsWith("files_app.apk"));
		assertEquals(new File("stubs/data/files/app.apk").length(), apk.length());
		waitFor(() -> server.clicks().size() == 1);
	}

	@Test
	public void downloadButtonShowsOnFirstClickAndStartsTheDownload() throws Exception {
		BannerView view = load("button-key-001");
		view.performClick();
		assertEquals(View.VISIBLE, view.buttonLayout.getVisibility());
		view.downloadButton.performClick();
		Intent install = nextStartedActivity();
		assertTrue(install.getDataString().endsWith("files_app.apk"));
	}
}
