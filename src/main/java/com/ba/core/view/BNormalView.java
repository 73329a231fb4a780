/*
 * A clickable banner that registers itself with AdRegistry, passes taps to onBannerClicked, and
 * posts a redraw when a new ad arrives. Window focus controls both registration and the BannerBase
 * timer: losing focus unregisters and pauses, and regaining it registers and resumes.
 * setBannerVisibility ties visibility to the timer in the same way.
 */
package com.ba.core.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ad.core.AdRegistry;
import com.ad.core.BannerAd;
import com.ka.ads.util.Logger;

public class BNormalView extends BannerBase implements View.OnClickListener {
    private Context mContext;
    boolean mHasWindowFocus = true;
    Handler mHandler = new Handler();
    boolean isShow = true;
    


    public BNormalView(Context context) {
        super(context);
        init(context);
    }
    
    public BNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        
    }
    
    private void init(Context context) {
    	
        mContext = context;
        setOnClickListener(this);
        
        // Registration happens in both constructors, so every instance is registered as soon as it
        // is built, before it has window focus.
        AdRegistry.getInstance(mContext).register(this);
        setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        Logger.log("normal banner be clicked ----------- !");
        onBannerClicked();
    }

    @Override
    public void onAdBodyList(BannerAd ad) {
        super.onAdBodyList(ad);        
        // mHandler is created as the view is built, so BannerRefreshTask runs on the looper of the
        // thread that constructed this view, whichever thread delivered the ad.
        mHandler.post(new BannerRefreshTask(this));
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mHasWindowFocus = hasWindowFocus;
        if (!mHasWindowFocus) {
            AdRegistry.getInstance(mContext).unregister(this);
            pauseTimer();
        }else {
            AdRegistry.getInstance(mContext).register(this);
            resumeTimer();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    
	public void setBannerVisibility(int visibility) {
		setVisibility(visibility);
		
		// Only VISIBLE and GONE touch the timer and isShow; INVISIBLE changes the visibility and
		// nothing else.
		switch (visibility) {
		case View.VISIBLE:
			resumeTimer();
			isShow = true;
			break;
		case View.GONE:
			pauseTimer();
			isShow = false;
			break;
		}
	}


    
}
