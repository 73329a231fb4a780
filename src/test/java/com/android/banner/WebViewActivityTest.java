package com.android.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AdTestBase {

	@Test
	public void showsTheUrlAndOffersItsPageTheAndroidObject() throws Exception {
		String url = server.url() + "/files/banner.png";
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", url);
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = ReflectionHelpers.getField(activity, "webView");
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		WebViewActivity.LocalMethod android = activity.new LocalMethod();
		assertTrue(android.isInstall(app.getPackageName()));
		assertFalse(android.isInstall("com.example.not.installed"));

		android.downloadApk(7, "Stand-in app", server.url() + "/files/app.apk", "app.apk");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(7) != null);
		Intent install = nextStartedActivity();
		assertEquals("com.android.packageinstaller.PackageInstallerActivity",
				install.getComponent().getClassName());
		File apk = new File(install.getDataString());
		assertEquals(new File("stubs/data/files/app.apk").length(), apk.length());

		android.closeWindow();
		assertTrue(activity.isFinishing());
	}
}
