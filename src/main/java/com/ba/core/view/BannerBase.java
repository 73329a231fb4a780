package com.ba.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ad.core.AdItem;
import com.ad.core.AdRegistry;
import com.ad.core.BannerAd;
import com.ad.core.DownloadListener;
import com.ad.core.DownloadManager;
import com.ad.core.MessageStore;
import com.ba.core.util.AdUtils;
import com.ba.download.DownloadTask;

import java.util.Timer;

/**
 * A one-line banner that shows the items of MessageStore in turn, each for its duration. Every
 * banner registers with AdRegistry, which hands it the items.
 */
public class BannerBase extends TextView {
    boolean isFirst = true;
    int currentMsgIndex;
    AdItem mCurrentMsg;
    int mDuration;
    Handler mHandler = new Handler();
    private Timer timer;

    public BannerBase(Context context) {
        this(context, null);
    }

    public BannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setMinHeight(AdUtils.dipToPx(context, 32));
        int padding = AdUtils.dipToPx(context, 6);
        setPadding(padding, 0, padding, 0);
        AdRegistry.getInstance(context).register(this);
    }

    /**
     * Takes the new items and starts again from the first.
     */
    public void onAdBodyList(BannerAd ad) {
        MessageStore.getInstance().setMessages(ad.getItems());
        isFirst = true;
        resumeTimer();
    }

    public synchronized void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void resumeTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MessageRotateTask(this), 0, 1000);
        }
    }

    /**
     * Downloads the APK of the item shown.
     */
    protected void onBannerClicked() {
        AdItem item = mCurrentMsg;
        if (item == null) {
            return;
        }
        Context context = getContext();
        DownloadTask task = new DownloadTask(item.downloadUrl,
                AdUtils.getFilePath(context, item.id + ".apk", item.id), 0);
        DownloadManager.start(context, task, new DownloadListener(context, item, null));
    }

    public int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
