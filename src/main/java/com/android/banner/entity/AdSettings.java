package com.android.banner.entity;

import android.content.Context;

import com.android.banner.animation.BannerUtils;

/**
 * 屏幕宽高.
 */
public class AdSettings {

	private static AdSettings instance;
	private int width;
	private int height;

	/**
	 * 屏幕尺寸, 未初始化时从屏幕读取.
	 */
	public static AdSettings getInstance(Context context) {
		if (instance == null) {
			instance = BannerUtils.getScreenSize(context);
		}
		return instance;
	}

	public static void setInstance(AdSettings settings) {
		instance = settings;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
