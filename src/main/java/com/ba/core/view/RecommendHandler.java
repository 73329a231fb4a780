/*
 * On message 1, when recommendations are stored, this handler shows PageView's recommend area,
 * copies each RecommendStore entry into owner.recommends under keys 0 to n-1, and hands the map to
 * the BannerAdapter.
 */
package com.ba.core.view;

import android.os.Handler;
import android.os.Message;

import com.ad.core.RecommendStore;
import com.ka.ads.util.Logger;

class RecommendHandler extends Handler {
    final PageView owner;

    RecommendHandler(PageView view) {
        super();
        owner = view;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 1 && RecommendStore.getInstance().size() > 0) {
            owner.showRecommend();
            Logger.log("set rcommend visiable !! ");
            for (int i = 0; i < RecommendStore.getInstance().size(); i++) {
                owner.recommends.put(i, RecommendStore.getInstance().get(i));
            }
            owner.bannerAdapter.setItems(owner.recommends);
            owner.bannerAdapter.notifyDataSetChanged();
        }
    }
}
