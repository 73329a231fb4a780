package com.ka.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's ids, read from the meta-data appId, channelId and projectId of its manifest, and the
 * package that a request is for.
 */
public class AppConfig {
	public String appId;
	public String channelId;
	public int projectId = 100061;
	public String packageName;

	public AppConfig(Context context) {
		packageName = context.getPackageName();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				appId = metaData.containsKey("appId") ? String.valueOf(metaData.get("appId")) : null;
				channelId = metaData.containsKey("channelId") ? String.valueOf(metaData.get("channelId")) : null;
				projectId = metaData.getInt("projectId", projectId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", appId);
			json.put("channelId", channelId);
			json.put("projectId", projectId);
			json.put("packageName", packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
