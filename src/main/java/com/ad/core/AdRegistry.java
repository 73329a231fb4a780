package com.ad.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ba.core.view.BannerBase;
import com.ka.ads.AdService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the banners on screen and the items they show. The first registration loads the items
 * off the main thread; every registered banner then gets them, on the main thread.
 */
public class AdRegistry {

	private static AdRegistry instance;
	private final Context context;
	private final List<BannerBase> banners = new CopyOnWriteArrayList<BannerBase>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BannerAd bannerAd;
	private boolean loading;

	private AdRegistry(Context context) {
		this.context = context;
	}

	public static synchronized AdRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new AdRegistry(context.getApplicationContext());
		}
		return instance;
	}

	public List<BannerBase> getBanners() {
		return banners;
	}

	public synchronized void register(BannerBase banner) {
		if (banners.contains(banner)) {
			return;
		}
		banners.add(banner);
		if (bannerAd != null) {
			deliver(banner);
		} else if (!loading) {
			loading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					load();
				}
			}).start();
		}
	}

	public void unregister(BannerBase banner) {
		banners.remove(banner);
	}

	private void deliver(final BannerBase banner) {
		final BannerAd ad = bannerAd;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				banner.onAdBodyList(ad);
			}
		});
	}

	private void load() {
		AdItem[] items = AdService.getInstance(context).requestAds(2, 0, context.getPackageName());
		synchronized (this) {
			loading = false;
			if (items == null) {
				return;
			}
			bannerAd = new BannerAd(Arrays.asList(items));
			for (BannerBase banner : banners) {
				deliver(banner);
			}
		}
	}
}
