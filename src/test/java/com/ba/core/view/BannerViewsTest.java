package com.ba.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ba.core.util.AdUtils;
import com.ba.download.DownloadHelper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class BannerViewsTest extends AdTestBase {
	private Activity activity;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = startActivity();
	}

	private void assertTapInstallsTheShownApk(BannerBase banner) throws Exception {
		int id = banner.mCurrentMsg.id;
		Intent install = nextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(AdUtils.getFilePath(app, id + ".apk", id));
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(new File("stubs/data/files/app.apk").length(), apk.length());
		try (Cursor c = new DownloadHelper(app).getReadableDatabase()
				.rawQuery("SELECT state FROM bdownloads WHERE file = ?", new String[] {apk.getPath()})) {
			assertTrue(c.moveToFirst());
			assertEquals(4, c.getInt(0));
		}
	}

	@Test
	public void normalBannerShowsTheItemsInTurnAndDownloadsOnTap() throws Exception {
		BNormalView banner = new BNormalView(activity);
		show(activity, banner);
		waitFor(() -> "Stand-in app one".contentEquals(banner.getText()));
		waitFor(() -> "Stand-in app two".contentEquals(banner.getText()));
		banner.performClick();
		assertTapInstallsTheShownApk(banner);

		banner.onWindowFocusChanged(false);
		assertNull(ReflectionHelpers.getField(banner, "timer"));
		banner.onWindowFocusChanged(true);
		assertNotNull(ReflectionHelpers.getField(banner, "timer"));
		banner.setBannerVisibility(View.GONE);
		assertNull(ReflectionHelpers.getField(banner, "timer"));
	}

	private static boolean touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void floatingBannerIsDraggedAndCountsAShortTapAsAClick() throws Exception {
		FloatingBanner banner = new FloatingBanner(activity, 10, 20, true);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
		assertEquals(10, params.x);
		assertEquals(20, params.y);
		waitFor(() -> "Stand-in app one".contentEquals(banner.getText()));

		touch(banner, MotionEvent.ACTION_DOWN, 100, 100);
		touch(banner, MotionEvent.ACTION_MOVE, 150, 160);
		touch(banner, MotionEvent.ACTION_UP, 150, 160);
		assertEquals(60, params.x);
		assertEquals(80, params.y);
		Thread.sleep(300);
		assertNull("a drag is no click", shadowOf(app).getNextStartedActivity());

		touch(banner, MotionEvent.ACTION_DOWN, 150, 160);
		touch(banner, MotionEvent.ACTION_UP, 152, 161);
		assertTapInstallsTheShownApk(banner);

		banner.applyVisibility(View.GONE);
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(ReflectionHelpers.getField(banner, "timer"));
	}
}
