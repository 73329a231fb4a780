/*
 * Loads images from the app's assets and caches them as Bitmap and Drawable objects keyed by asset
 * path. Both caches hold SoftReference values, so the garbage collector can clear entries under
 * memory pressure, and the next request reloads them. loadBitmap and loadDrawable each check their
 * own cache, fall back to loadAssetBitmap and store the result; loadDrawable also wraps the bitmap
 * with toDrawable, which scales it by a screen density read once and kept in a static field.
 */
package com.ka.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class AssetBitmapCache {
	private static Map bitmapCache = new HashMap();
	private static Map drawableCache = new HashMap();
	/**
	 * Screen densityDpi, 0 until toDrawable first reads it from the display; later calls reuse it.
	 */
	private static int density = 0;

	public static Bitmap loadBitmap(Context context, String pathName) {
		Bitmap bitmap = null;
		// A key whose reference was cleared stays in the map, so a null get falls through to a
		// fresh load that replaces the entry.
		if (bitmapCache.containsKey(pathName)) {
			SoftReference reference = (SoftReference) bitmapCache
					.get(pathName);
			bitmap = (Bitmap) reference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		bitmap = loadAssetBitmap(context, pathName);
		if (bitmap != null) {
			bitmapCache.put(pathName, new SoftReference(bitmap));
			return bitmap;
		}
		return null;
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		if (density == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(metrics);
			density = metrics.densityDpi;
		}
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// Target density is density squared over 240: at 320 dpi, 320 * 1.333 gives 426, while at
		// 240 dpi it stays 240.
		bitmapDrawable.setTargetDensity((int) (density
				* (1.0F * density / 240.0F)));
		return bitmapDrawable;
	}

	/**
	 * Gives null when the asset cannot be opened or decoded, or when decoding runs out of memory,
	 * in which case a collection is requested first; the stream is closed in every case.
	 */
	public static Bitmap loadAssetBitmap(Context context, String pathName) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(pathName);
			return BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
			System.gc();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
			}
		}
		return null;
	}

	public static Drawable loadDrawable(Context context, String pathName) {
		Drawable drawable = null;
		if (drawableCache.containsKey(pathName)) {
			SoftReference softReference = (SoftReference) drawableCache
					.get(pathName);
			drawable = (Drawable) softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		// Loads directly rather than through loadBitmap, so this path neither reads nor fills the
		// bitmap cache, and a failed load is not cached.
		Bitmap bitmap = loadAssetBitmap(context, pathName);
		if (null == bitmap) {
			return null;
		}
		drawable = toDrawable(context, bitmap);
		if (drawable != null) {
			drawableCache.put(pathName, new SoftReference(drawable));
			return drawable;
		}
		return null;
	}
}
