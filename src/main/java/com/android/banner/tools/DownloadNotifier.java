/*
 * Shows and updates a download notification per id, reusing one Notification object across all
 * calls. showProgress sets the ticker, flags and click intent. When given an icon path, it finds
 * an ImageView in the inflated content layout and puts a bitmap fetched through ImageLoader into
 * it. The bitmap is fetched at most once and reused on later calls, and cancel removes a
 * notification by the same id.
 */
package com.android.banner.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class DownloadNotifier {

	private static DownloadNotifier instance;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private Bitmap iconBitmap;
	private Context context;
	/**
	 * Set when the icon fetch starts and not reset here, so at most one fetch is started per
	 * instance.
	 */
	private boolean imageLoading = false;

	private DownloadNotifier(Context context) {
		this.context = context;
		if (notificationManager == null) {
			notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public static DownloadNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadNotifier(context);
		}
		return instance;
	}

	public final synchronized void showProgress(int id, String iconPath, String title, String content, Intent intent, int progress) {
		if (notification == null) {
			notification = new Notification();
		}
		notification.icon = android.R.drawable.ic_menu_share;
		notification.tickerText = "正在下载";
		// Flags are overwritten on each call: below 100 the notification is insistent, and at 100
		// or more a tap dismisses it.
		if (progress < 100) {
			notification.flags = Notification.FLAG_INSISTENT;
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, title, content, pendingIntent);
		if (iconPath != null) {
			try {
				if (iconPath.length() > 0 && notification != null) {
					// The layout is inflated only to learn the id of its ImageView, and the bitmap
					// is then set on the RemoteViews by that id.
					final ImageView imageView = findImageView(View.inflate(context, notification.contentView.getLayoutId(), null));
					if (iconBitmap == null && !imageLoading) {
						imageLoading = true;
						// With a cached drawable the callback runs at once; otherwise it runs
						// later, and the bitmap appears only at the next notify.
						ImageLoader.getInstance().loadDrawable(this.context, iconPath, new ImageLoader.DrawableCallback() {
							@Override
							public final void onDrawableLoaded(Drawable drawable) {
								if (drawable != null) {
									iconBitmap = ((BitmapDrawable) drawable).getBitmap();
									notification.contentView.setImageViewBitmap(imageView.getId(), iconBitmap);
								}
							}
						});
					} else if (iconBitmap != null) {
						notification.contentView.setImageViewBitmap(imageView.getId(), iconBitmap);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		notificationManager.notify(id, notification);
	}

	public final void cancel(int id) {
		notificationManager.cancel(id);
	}

	/**
	 * 找到ImageView控件
	 * 
	 * @param view
	 * @return ImageView
	 */
	private ImageView findImageView(View view) {
		ImageView imageView = null;
		if ((view instanceof ViewGroup)) {
			// Children are searched depth first from last to first, so the match found first in
			// the last branch is returned, or null when there is none.
			for (int i = ((ViewGroup) view).getChildCount(); i > 0; i--) {
				imageView = findImageView(((ViewGroup) view).getChildAt(i - 1));
				if (imageView != null) {
					return imageView;
				}
			}
		} else {
			return (view instanceof ImageView) ? (ImageView) view : null;
		}
		return imageView;
	}
}
