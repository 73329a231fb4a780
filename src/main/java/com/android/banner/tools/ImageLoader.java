/*
 * Loads drawables by URL on a pool of five threads and caches them as soft references, which the
 * garbage collector may clear under memory pressure. loadDrawable answers synchronously from the
 * cache when it can. Otherwise it returns null and later delivers the drawable through the
 * callback on the caller's looper.
 */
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
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public final Drawable loadDrawable(final Context context, final String url, final DrawableCallback callback) throws IOException {
		if (this.fileCache == null) {
			this.fileCache = FileCache.getInstance(context);
		}
		SoftReference<Drawable> reference;
		// A cleared reference falls through to a fresh load, just like a missing entry.
		if (this.drawableCache.containsKey(url)) {
			reference = this.drawableCache.get(url);
			if (reference.get() != null) {
				callback.onDrawableLoaded(reference.get());
				return reference.get();
			}
		}
		// The Handler binds to the looper of the thread calling loadDrawable, so that thread needs
		// one, and the callback runs there.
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
				// A null result is retried once after 500 ms; if both tries fail, nothing is
				// cached and the callback is never called.
				Drawable drawable = BannerUtils.loadDrawableFromUrl(context, url);
				if (drawable == null) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					drawable = BannerUtils.loadDrawableFromUrl(context, url);
				}
				if (drawable != null) {
					ImageLoader.this.drawableCache.put(url, new SoftReference<Drawable>(drawable));
					handler.sendMessage(handler.obtainMessage(0, drawable));
				}
			}
		});
		return null;
	}

}
