/*
 * Sets an asynchronously loaded image as the background of the banner's current imageView.
 */
package com.android.banner;

import android.graphics.drawable.Drawable;

import com.android.banner.tools.ImageLoader;

final class ImageLoadCallback implements ImageLoader.DrawableCallback {
	private BannerView banner;
    
	ImageLoadCallback(BannerView view) {
		banner = view;
	}

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
    	// Reads the field when the callback runs, so a rebind before loading finishes sends the
    	// image to the newer view.
    	banner.imageView.setBackgroundDrawable(drawable);
    }
}
