package com.android.banner;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.banner.animation.BannerUtils;
import com.android.banner.entity.AdEntity;
import com.android.banner.tools.FileCache;
import com.android.banner.tools.PostClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向广告服务器请求广告和上报点击. 服务器地址由系统属性 adsdk.server 给出.
 */
final class AdLoader {

	private static AdLoader instance;
	private Context context;

	private AdLoader(Context context) {
		this.context = context;
	}

	static AdLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AdLoader(context);
		}
		if (context != null) {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * 请求一条广告, 图片广告先下载图片, 然后通过 handler 交给 banner 显示; 失败时显示 null.
	 */
	final void load(final AdBanner banner, final Handler handler) {
		final String appKey = banner.getAppKey();
		JSONObject params = BannerUtils.buildRequestParams(context, appKey, AdBanner.getVersion());
		post("/banner/ad", appKey, params, new PostClient.ResponseCallback() {
			@Override
			public void onResult(boolean isOK, String result) {
				AdEntity ad = null;
				try {
					if (isOK && result != null) {
						ad = new AdEntity(new JSONObject(result));
						if (ad.getType() == 1 && !FileCache.getInstance(context)
								.downloadFile("/game/image/", ad.getImageName())) {
							ad = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ad = null;
				}
				final AdEntity loaded = ad;
				handler.post(new Runnable() {
					@Override
					public void run() {
						banner.displayNextAd(loaded);
					}
				});
			}
		});
	}

	/**
	 * 上报一次点击.
	 */
	final void sendClickResponse(AdBanner banner, int why, AdEntity ad, String clickUrl) {
		JSONObject params = new JSONObject();
		try {
			params.put("appkey", banner.getAppKey());
			params.put("adid", ad.getId());
			params.put("why", why);
			params.put("clickurl", clickUrl);
			params.put("devid", BannerUtils.getDeviceId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post("/banner/click", banner.getAppKey(), params, new PostClient.ResponseCallback() {
			@Override
			public void onResult(boolean isOK, String result) {
				Log.d("adsdk__log", "click response " + isOK + " " + result);
			}
		});
	}

	private void post(String path, String appKey, JSONObject params,
			PostClient.ResponseCallback callback) {
		PostClient.PostTask task = new PostClient.PostTask();
		task.init(context, System.getProperty("adsdk.server") + path, appKey, params.toString());
		task.setCallback(callback);
		PostClient.getInstance().execute(task);
	}
}
