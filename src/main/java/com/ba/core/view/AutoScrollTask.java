/*
 * A timer task that, on each tick of CustomGallery's timer, sends the gallery's handler a message
 * whose arg1 is the last touch's horizontal drag distance (upX minus downX).
 */
package com.ba.core.view;

import android.os.Message;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final CustomGallery gallery;

    AutoScrollTask(CustomGallery customgallery) {
        super();
        gallery = customgallery;
    }

    @Override
    public void run() {
        final Message msg = gallery.handler.obtainMessage();
        msg.arg1 = (int) (gallery.upX - gallery.downX);
        msg.sendToTarget();
    }
}
