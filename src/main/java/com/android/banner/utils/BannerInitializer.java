package com.android.banner.utils;

import android.content.Context;

import com.android.banner.animation.BannerUtils;
import com.android.banner.entity.AdSettings;

public class BannerInitializer {

	/**
	 * 用当前屏幕尺寸初始化 AdSettings. mode 未被使用.
	 */
	public static void initialize(Context context, int mode) {
		AdSettings.setInstance(BannerUtils.getScreenSize(context));
	}
}
