package com.android.banner.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.android.banner.animation.BannerUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	private static ImageLoader instance = null;
	private FileCache fileCache;
	private ExecutorService threadPool = null;
	private Map<String, SoftReference<Drawable>> drawableCache;

	public static interface DrawableCallback {
		public void onDrawableLoaded(Drawable drawable);
	}

	private ImageLoader() {
		this.threadPool = Executors.newFixedThreadPool(5);
		this.drawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
		new ConcurrentLinkedQueue<Object>();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public final Drawable loadDrawable(Context context, String url, DrawableCallback callback) throws IOException {
		final String url2 = url;
		final Context context2 = context;
		if (this.fileCache == null) {
			this.fileCache = FileCache.getInstance(context);
		}
		SoftReference<Drawable> reference;
		if (this.drawableCache.containsKey(url2)) {
			reference = (SoftReference<Drawable>) this.drawableCache.get(url2);
			if (reference.get() != null) {
				callback.onDrawableLoaded((Drawable) reference.get());
				return (Drawable) reference.get();
			}
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.obj != null) {
					callback.onDrawableLoaded((Drawable) message.obj);
				}
			}
		};
		this.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = BannerUtils.loadDrawableFromUrl(context2, url2);
				if (drawable == null) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					drawable = BannerUtils.loadDrawableFromUrl(context2, url2);
				}
				if (drawable != null) {
					ImageLoader.this.drawableCache.put(url2, new SoftReference(drawable));
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}
		});
		return null;
	}

}
