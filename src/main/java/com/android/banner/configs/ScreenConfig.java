package com.android.banner.configs;

public class ScreenConfig {
	public static int screenWidth;
}
