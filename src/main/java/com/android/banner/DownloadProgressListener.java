/*
 * Turns download callbacks for one ad into notification progress updates and, when the download
 * finishes, hands the ad to BannerView's handler so installation starts on that handler's thread.
 */
package com.android.banner;

import android.content.Intent;

import com.android.banner.entity.AdEntity;
import com.android.banner.tools.DownloadManager;
import com.android.banner.tools.DownloadNotifier;

final class DownloadProgressListener implements DownloadManager.DownloadListener {
    private final AdEntity ad;
    private BannerView banner;
    
    DownloadProgressListener(BannerView banner, AdEntity ad) {
    	this.banner = banner;
        this.ad = ad;
      }

	@Override
	public final void setProgressBar(int progress) {
		Intent intent = new Intent();
		// The shown percent is progress plus one, e.g. progress 0 shows 1%; the notification id
		// comes from the ad, so each ad updates a single notification.
		DownloadNotifier.getInstance(this.banner.context).showProgress(this.ad.getNotificationId(), null, this.ad.getAppName(), "正在下载" + (progress + 1) + "%", intent, progress);
	}

	@Override
	public final void onComplete() {
		// Posted rather than handled here, so the installer is started on the handler's thread.
		this.banner.handler.sendMessage(this.banner.handler.obtainMessage(100, this.ad));
	}
}
