/*
 * Same as TextSwitchTask: posts message 0 to the banner's handler on each Timer tick; bind uses it
 * for image-with-text ads.
 */
package com.android.banner;

import java.util.TimerTask;

final class TextSwitchTask2 extends TimerTask {
	private BannerView banner;
	
	TextSwitchTask2(BannerView view) {
		banner = view;
	}

	@Override
	public final void run() {
		banner.handler.sendEmptyMessage(0);
	}
}
