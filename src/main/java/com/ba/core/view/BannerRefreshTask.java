package com.ba.core.view;

import android.view.View;

/**
 * Applies the banner's shown or hidden state again once it has new items: a hidden banner keeps
 * its timer stopped.
 */
class BannerRefreshTask implements Runnable {
    final BNormalView view;

    BannerRefreshTask(BNormalView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setBannerVisibility(view.isShow && view.mHasWindowFocus ? View.VISIBLE : View.GONE);
    }
}
