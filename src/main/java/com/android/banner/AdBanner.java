package com.android.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.banner.animation.BannerUtils;
import com.android.banner.configs.ScreenConfig;
import com.android.banner.entity.AdEntity;
import com.android.banner.utils.BannerInitializer;

import java.util.Random;

public final class AdBanner extends RelativeLayout {

	// 播放广告之前,必须调用此方法.
	public final void setAppKey(String key) {
		setAppKey(key, true);
	}
	
	public final String getAppKey() {
		return appKey;
	}

	public AdBanner(Context context) {
		this(context,null, 0);
	}
	
	public AdBanner(Context context, boolean isShowNotification) {
		this(context,null,0);
		this.isShowNotification = isShowNotification;
	}
	
	public AdBanner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdBanner(Context context, AttributeSet attrs, boolean isShowNotification) {
		this(context,attrs);
		this.isShowNotification = isShowNotification;
	}
    
	public AdBanner(Context context, AttributeSet attrs,
			int defStyle, boolean isShowNotification) {
		this(context,attrs,defStyle);
		this.isShowNotification = isShowNotification;
	}
	
	public AdBanner(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		currentAd = null;
		this.context = context;
		connectHandler = new Handler();
		BannerInitializer.initialize(context, 3);
	}
	
	/**
	 * 摧毁线程,该方法可以杜绝内存泄漏...请确保在程序中调用该方法.
	 */
	public final void destroy(){
		context = null;
		connectHandler = null;
		currentAd = null;
		adListener = null;
		display = null;
		if ((this.adRefreshHandler != null) && (this.adRefreshCount != null)) {
			this.adRefreshHandler.removeCallbacks(this.adRefreshCount);
		}
		this.adRefreshHandler = null;
		this.adRefreshCount = null;
	}

	public static String getVersion() {
		return version;
	}
	
	private void setAppKey(String key,boolean isAutoRefreshAd) {
		this.isAutoRefreshAd = isAutoRefreshAd;
		this.appKey = key;
		AdLoader.getInstance(context).load(this,connectHandler);
		if (this.adRefreshHandler == null) {
			this.adRefreshHandler = new Handler();
			this.adRefreshHandler.post(this.adRefreshCount);
		}
		DisplayMetrics dm = new DisplayMetrics();  
		WindowManager vm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		vm.getDefaultDisplay().getMetrics(dm);
		ScreenConfig.screenWidth = dm.widthPixels;
	}
	
	public final void setShowNotification(boolean isShowNotification){
		this.isShowNotification = isShowNotification;
	}

	public final boolean getShowNotification(){
		return isShowNotification;
	}

	/**
	 * 刷新广告.
	 */
	public final void refreshAd() {
		this.isAutoRefreshAd = false;
		AdLoader.getInstance(context).load(this,connectHandler);
	}
	
	public final void pauseAdAutoRefresh(){
		this.isPause = true;
	}
	
	public final void restartAdAutoRefresh(){
		if(isAutoRefreshAd){
			this.isPause = false;
		}
	}
	
	private Context context;
	private boolean isLive = false;
	private String appKey;
	private BannerView display;
	private RecevieAdListener adListener;
	private boolean isShowNotification = true;
	public static final int NOTIFICATION_ID = 12312;
	private AdEntity currentAd = null;
	private boolean isAutoRefreshAd = false;
	private int refreshTime = 60;
	private boolean isPause = false;
	private static String version = "2.0";
	private Handler connectHandler;

	final void performAdManagerAddClickResp(int why, AdEntity ad,String clickUrl) {
		AdLoader.getInstance(context).sendClickResponse(this,why,currentAd, clickUrl);
	}

	/**
	 * 显示下一条广告.
	 * @param ad
	 */
	final void displayNextAd(AdEntity ad) {
		if(ad == null){
			if(this.adListener != null){
				this.adListener.onFailedToRecevieAd(this);
			}
			return;
		}
		currentAd = ad;
		try{
			if(display != null){
				removeView(display);
				display.clearFocus();
			}
			if(context == null){
				if(this.adListener != null){
					this.adListener.onFailedToRecevieAd(this);
				}
				return;
			}
			display = BannerView.getInstance(context);
			display.bind(this, ad);
			addView(display);
			switch (new Random().nextInt(3)) {
			case 0:
				BannerUtils.fadeIn(this);
				break;
			case 1:
				BannerUtils.playScaleAnimation(this);
				break;
			case 2:
				BannerUtils.playScaleAlphaAnimation(this);
				break;
			default:
				BannerUtils.playScaleAlphaAnimation(this);
				break;
			}
			if(this.adListener != null){
				this.adListener.onSucessedRecevieAd(this);
			}
		}catch (IllegalStateException e) {
			removeAllViews();
			display.release();
			display = null;
		}
	}
	
	private Handler adRefreshHandler;
	
	private Runnable adRefreshCount = new Runnable() {
		
		@Override
		public void run() {
			if (!isLive&&display != null) {
				removeAllViews();
				display.release();
				display = null;
			}
			if (isLive) {
				if(display == null){
					display = BannerView.getInstance(context);
				}
				if(display != null&&indexOfChild(display) == -1&&currentAd != null){
					try{
						display.bind(AdBanner.this, currentAd);
						addView(display);
					}catch (IllegalStateException e) {
						removeAllViews();
						adRefreshHandler.removeCallbacks(this);
					}
				}
			}
			if (isAutoRefreshAd&&!isPause&&isLive&&currentAd != null&&currentAd.getRemainingCount() > 0) {
				int remainingCount = currentAd.getRemainingCount();
				currentAd.setRemainingCount(--remainingCount);
				if (remainingCount == 0) {
					AdLoader.getInstance(context).load(AdBanner.this,connectHandler);
				}
			} else if(isAutoRefreshAd&&!isPause&&isLive){
				refreshTime--;
				if(refreshTime == 0){
					AdLoader.getInstance(context).load(AdBanner.this,connectHandler);
					refreshTime = 60;
				}
			}
			if(adRefreshHandler != null){
				adRefreshHandler.postDelayed(AdBanner.this.adRefreshCount, 1000L);
			}
		}
	};
	
	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		switch (visibility) {
		case VISIBLE:
			isLive = true;
			break;
		case INVISIBLE:
			isLive = false;
			removeAllViews();
			display = null;
			break;
		case GONE:
			isLive = false;
			removeAllViews();
			display = null;
			break;
		}
	}
	
	public final void setRecevieAdListener(RecevieAdListener listener){
		this.adListener = listener;
	}
}
