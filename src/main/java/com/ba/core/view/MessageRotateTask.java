/*
 * A timer task that steps the banner's current message through MessageStore, wrapping back to the
 * start, and posts MessageUpdateTask to the banner's handler. It then sleeps for the message's
 * duration minus one second, which holds the timer thread so the next tick waits.
 */
package com.ba.core.view;

import java.util.TimerTask;

import com.ad.core.MessageStore;
import com.ka.ads.util.Logger;

class MessageRotateTask extends TimerTask {
    final BannerBase banner;

    MessageRotateTask(BannerBase banner) {
        super();
        this.banner = banner;
    }

    @Override
    public void run() {

        if (MessageStore.getInstance().size() != 0) {

            // The first run shows index 0; later runs step by one, and an index past the end goes
            // back to 0.
            if (!banner.isFirst) {
                banner.currentMsgIndex++;
            } else {
                banner.isFirst = false;
                banner.currentMsgIndex = 0;
            }
            if (banner.currentMsgIndex >= MessageStore.getInstance().size()) {
                banner.currentMsgIndex = 0;
            }
            Logger.log("currentMsgIndex----->" + banner.currentMsgIndex);
            banner.mCurrentMsg = MessageStore.getInstance().get(banner.currentMsgIndex);
            banner.mDuration = banner.mCurrentMsg.duration;
        }
        
        if (banner.mCurrentMsg != null) {
            banner.mHandler.post(new MessageUpdateTask(this));
            try {
                Thread.sleep((banner.mDuration - 1) * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
