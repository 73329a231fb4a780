package com.ka.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.LinearLayout;

import com.ad.core.AdItem;
import com.ba.core.view.BNormalView;
import com.ba.core.view.FloatingBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AdTestBase;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest extends AdTestBase {

	@Test
	public void requestAdsReturnsTheServedItemsAndSavesTheTotals() {
		AdService service = AdService.getInstance(app);
		AdItem[] apps = service.requestAds(2, 0, "com.example.app");
		assertEquals(2, apps.length);
		assertEquals("Stand-in app one", apps[0].title);
		assertEquals(101, apps[0].id);
		assertEquals(server.url() + "/files/app.apk", apps[0].downloadUrl);
		assertEquals(2, AdUtils.getAllAppCount(app));

		AdItem[] games = service.requestAds(3, 1, "com.example.app");
		assertEquals(1, games.length);
		assertEquals("Stand-in game two", games[0].title);
		assertEquals(2, AdUtils.getAllGameCount(app));
		assertTrue(server.requests().get(0).contains("requestId=2"));
	}

	@Test
	public void requestFeedbackReturnsTheServedResultCode() {
		assertEquals(7, AdService.getInstance(app).requestFeedback("com.example.app").resultCode);
	}

	@Test
	public void negativeResultCodeHidesTheBannersAndStillReturnsTheItems() throws Exception {
		Activity activity = startActivity();
		LinearLayout layout = new LinearLayout(activity);
		BNormalView normal = new BNormalView(activity);
		layout.addView(normal);
		show(activity, layout);
		FloatingBanner floating = new FloatingBanner(activity, 0, 0, false);
		waitFor(() -> normal.getText().length() > 0 && floating.getText().length() > 0);

		AdItem[] items = AdService.getInstance(app).requestAds(2, 0, "com.example.blocked");
		assertEquals(2, items.length);
		waitFor(() -> normal.getVisibility() == View.GONE && floating.getVisibility() == View.GONE);
		assertFalse(app.getSharedPreferences("adsdk_ka", 0).getBoolean("adAvailable", true));
	}

	@Test
	public void failureIsRecordedAgainstThePackage() {
		server.stop();
		assertNull(AdService.getInstance(app).requestAds(2, 0, "com.example.app"));
		assertEquals(1, AdUtils.getFailureRecord(app).getInt("com.example.app", 0));
	}

	@Test
	public void noPictureUnderKResMeansNoRequest() {
		AssetManager systemAssets = ReflectionHelpers.callStaticMethod(AssetManager.class, "getSystem");
		ContextWrapper withoutPictures = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return systemAssets;
			}

			@Override
			public android.content.Context getApplicationContext() {
				return this;
			}
		};
		assertNull(AdService.getInstance(withoutPictures).requestAds(2, 0, "com.example.app"));
		assertTrue(server.requests().isEmpty());
	}
}
