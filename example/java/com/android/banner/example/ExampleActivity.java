package com.android.banner.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.banner.AdBanner;
import com.android.banner.RecevieAdListener;
import com.ba.core.view.BNormalView;
import com.ba.core.view.PageView;

/**
 * An app's screen with the library's three views: an AdBanner, a BNormalView and a PageView.
 */
public class ExampleActivity extends Activity {
	TextView status;
	AdBanner adBanner;
	BNormalView normalView;
	PageView pageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		status = new TextView(this);
		status.setText("Waiting for an ad");
		layout.addView(status);

		adBanner = new AdBanner(this);
		adBanner.setRecevieAdListener(new RecevieAdListener() {
			@Override
			public void onSucessedRecevieAd(AdBanner display) {
				status.setText("Ad received");
			}

			@Override
			public void onFailedToRecevieAd(AdBanner display) {
				status.setText("No ad");
			}
		});
		layout.addView(adBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
		normalView = new BNormalView(this);
		layout.addView(normalView);
		pageView = new PageView(this);
		layout.addView(pageView);
		setContentView(layout);
		adBanner.setAppKey("image-key-0001");
	}

	@Override
	protected void onDestroy() {
		adBanner.destroy();
		super.onDestroy();
	}
}
