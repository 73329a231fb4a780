/*
 * Each tick, from a Timer thread, posts message 0 to the banner's handler so the title text is
 * changed on the handler's thread.
 */
package com.android.banner;

import java.util.TimerTask;

final class TextSwitchTask extends TimerTask {
	private BannerView banner;	
	
	TextSwitchTask(BannerView view) {
		banner = view;
	}

	@Override
	public final void run() {
		banner.handler.sendEmptyMessage(0);
	}
}
