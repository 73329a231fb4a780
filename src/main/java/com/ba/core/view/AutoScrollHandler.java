package com.ba.core.view;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Moves the gallery one item the way the last swipe went: msg.arg1 is upX - downX, and a swipe to
 * the right goes back, as in onFling.
 */
class AutoScrollHandler extends Handler {
    final CustomGallery gallery;

    AutoScrollHandler(CustomGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        gallery.onKeyDown(msg.arg1 > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }
}
