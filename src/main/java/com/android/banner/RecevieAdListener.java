package com.android.banner;

public abstract interface RecevieAdListener {
	public abstract void onSucessedRecevieAd(AdBanner display) ;
	
	public abstract void onFailedToRecevieAd(AdBanner display);
}
