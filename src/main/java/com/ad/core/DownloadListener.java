package com.ad.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.android.banner.tools.DownloadNotifier;

import java.io.File;

/**
 * Follows the download of an item's file. An APK gets a progress notification and, when done,
 * the package installer; the handler, if any, is then sent message 1 with the item.
 */
public class DownloadListener {

	private final Context context;
	private final AdItem item;
	private final Handler handler;

	public DownloadListener(Context context, AdItem item, Handler handler) {
		this.context = context;
		this.item = item;
		this.handler = handler;
	}

	private static boolean isApk(File file) {
		return file.getName().endsWith(".apk");
	}

	public void onProgress(File file, int percent) {
		if (isApk(file)) {
			DownloadNotifier.getInstance(context).showProgress(item.id, null, item.title,
					"正在下载" + percent + "%", new Intent(), percent);
		}
	}

	public void onComplete(File file) {
		if (isApk(file)) {
			DownloadNotifier.getInstance(context).cancel(item.id);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(1, item));
		}
	}

	public void onFailed(File file) {
		if (isApk(file)) {
			DownloadNotifier.getInstance(context).cancel(item.id);
		}
	}
}
