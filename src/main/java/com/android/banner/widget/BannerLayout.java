package com.android.banner.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerLayout extends FrameLayout {

	public BannerLayout(Context context) {
		super(context);
	}

	/**
	 * 清空布局.
	 */
	public void reset() {
		removeAllViews();
	}
}
