package com.ka.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ad.core.AdRegistry;
import com.ba.core.view.BannerBase;
import com.ba.core.view.BNormalView;
import com.ba.core.view.FloatingBanner;

/**
 * Hides the banners that AdRegistry holds: sprite 0 is the BNormalViews, sprite 1 the
 * FloatingBanners.
 */
public class KAM {

	private static KAM instance;

	public static KAM getInstance() {
		if (instance == null) {
			instance = new KAM();
		}
		return instance;
	}

	public void removeKuguoSprite(Context context, final int sprite) {
		final AdRegistry registry = AdRegistry.getInstance(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BannerBase banner : registry.getBanners()) {
					if (sprite == 0 && banner instanceof BNormalView) {
						((BNormalView) banner).setBannerVisibility(View.GONE);
					} else if (sprite == 1 && banner instanceof FloatingBanner) {
						((FloatingBanner) banner).applyVisibility(View.GONE);
					}
				}
			}
		});
	}
}
