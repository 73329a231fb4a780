/*
 * Starts an APK download for the current ad when the revealed download button is clicked, saving
 * to the apk cache path that BannerView's handler later opens for installation, and reports the
 * click through the banner's AdBanner.
 */
package com.android.banner;

import android.content.Intent;
import android.view.View;

import com.android.banner.entity.AdEntity;
import com.android.banner.tools.DownloadManager;
import com.android.banner.tools.FileCache;

final class DownloadClickListener implements View.OnClickListener {
	private ItemClickListener listener;
	private final Intent intent;
	private final AdEntity ad;
	  
	DownloadClickListener(ItemClickListener l, Intent intent, AdEntity ad) {
		this.listener = l;
	    this.intent = intent;
	    this.ad = ad;
	}
	  
	@Override
	public final void onClick(View button) {
		DownloadManager dm = DownloadManager
				.getInstance(this.listener.banner.context);
		DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
		// The first ad param is both the download URL and, once sanitized, the saved file name.
		String url = this.ad.getParams().get(0);
		task.init(url, this.listener.banner.fileCache.getStorageDir("/game/apk/")
				+ FileCache.sanitizeName(url));
		// Progress goes to a notification and completion posts message 100 to the banner's
		// handler.
		task.setCallback(new DownloadProgressListener(this.listener.banner,
				this.ad));

		dm.execute(task);
		// The click is reported right after the download is queued.
		this.listener.banner.adBanner.performAdManagerAddClickResp(0,
				this.listener.banner.ad, this.listener.banner.url);
	}
}
