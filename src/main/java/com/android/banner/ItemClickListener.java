/*
 * Handles clicks on the whole banner according to the ad's action type. Most types start the
 * intent that bind prepared; a mail intent goes through a chooser. Type 2002 opens the ad's action
 * URL in WebViewActivity, toggles the download button, or starts a download directly.
 */
package com.android.banner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.banner.tools.DownloadManager;
import com.android.banner.tools.FileCache;

final class ItemClickListener implements View.OnClickListener {
	private final Intent intent;
	final BannerView banner;

	ItemClickListener(BannerView banner, Intent intent) {
		this.banner = banner;
		this.intent = intent;
	}

	@Override
	public final void onClick(View button) {
		switch (banner.ad.getActionType()) {
		case 2002:
			// A non-null action URL takes priority over any download behaviour.
			if (banner.ad.getActionUrl() != null) {
				Intent intent = new Intent(banner.context, WebViewActivity.class);
				Bundle bundle = new Bundle();
				banner.url = banner.ad.getActionUrl();
				bundle.putString("url", banner.url);
				bundle.putSerializable("ad", banner.ad);
				intent.putExtras(bundle);
				banner.context.startActivity(intent);
				banner.adBanner.performAdManagerAddClickResp(0, banner.ad,
						banner.url);
			}else {
				if (this.banner.ad.hasDownloadButton()) {
					// Even counts show the button and attach its download listener, and odd counts
					// hide it, so clicks alternate.
					if (this.banner.clickCount % 2 == 0) {
						this.banner.buttonLayout.setVisibility(View.VISIBLE);

						if (this.banner.downloadButton != null) {
							this.banner.downloadButton
									.setOnClickListener(new DownloadClickListener(ItemClickListener.this, this.intent, this.banner.ad));
						}
						this.banner.clickCount++;

					} else {
						this.banner.buttonLayout.setVisibility(View.GONE);
						this.banner.clickCount++;
					}
				} else {
					// Ads without a download button start the download on the first click, saving
					// to the path that the handler's message 100 reopens.
					DownloadManager dm = DownloadManager.getInstance(this.banner.context);
					DownloadManager.DownloadTask task = new DownloadManager.DownloadTask();
					String url = this.banner.ad.getParams().get(0);

					task.init(url, this.banner.fileCache.getStorageDir("/game/apk/") + FileCache.sanitizeName(url));
			        task.setCallback(new DownloadProgressListener(this.banner, this.banner.ad));

			         dm.execute(task);
			         this.banner.adBanner.performAdManagerAddClickResp(0, this.banner.ad, this.banner.url);
				}
			}
			break;
		case 1001:
		case 1005:
		case 1006:
		case 1002:
		case 1003:
		case 2003:
			// These intents were built in bind; for any other type bind leaves intent null, and
			// the switch does nothing.
			banner.context.startActivity(this.intent);
			break;
		case 1004:
			banner.context.startActivity(Intent.createChooser(this.intent,
					"选择邮件客户端"));
			break;
		default:
			break;
		}
	}
}
