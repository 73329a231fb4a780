package com.ba.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.core.AdItem;
import com.ad.core.RecommendStore;
import com.ka.ads.AdService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A gallery of recommendations. It loads them off the main thread and shows the gallery once it
 * has them.
 */
public class PageView extends FrameLayout {
    CustomGallery gallery;
    BannerAdapter bannerAdapter;
    Map<Integer, AdItem> recommends = new HashMap<Integer, AdItem>();
    private final RecommendHandler handler = new RecommendHandler(this);

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gallery = new CustomGallery(context);
        bannerAdapter = new BannerAdapter(context, handler);
        bannerAdapter.setItems(recommends);
        gallery.setAdapter(bannerAdapter);
        gallery.setOnItemClickListener(new ItemClickListener(this));
        gallery.setVisibility(View.GONE);
        addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadRecommends(context.getApplicationContext());
    }

    private void loadRecommends(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdItem[] items = AdService.getInstance(context).requestAds(3, 0, context.getPackageName());
                if (items != null) {
                    RecommendStore.getInstance().setRecommends(Arrays.asList(items));
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    void showRecommend() {
        gallery.setVisibility(View.VISIBLE);
    }
}
