package com.android.banner.entity;

import com.android.banner.AdBanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一条广告, 由服务器返回的 JSON 构造.
 */
public class AdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int type;
	private int width;
	private int height;
	private String imageName;
	private double latitude;
	private double longitude;
	private int remainingCount;
	private int actionType;
	private ArrayList<String> params;
	private ArrayList<String> texts;
	private String actionUrl;
	private boolean downloadButton;
	private String appName;

	public AdEntity(JSONObject json) {
		id = json.optInt("id");
		type = json.optInt("type");
		width = json.optInt("width", 320);
		height = json.optInt("height", 50);
		imageName = json.optString("imageName", null);
		latitude = json.optDouble("latitude", 0);
		longitude = json.optDouble("longitude", 0);
		remainingCount = json.optInt("remainingCount");
		actionType = json.optInt("actionType");
		params = toList(json.optJSONArray("params"));
		texts = toList(json.optJSONArray("texts"));
		actionUrl = json.optString("actionUrl", null);
		downloadButton = json.optBoolean("hasDownloadButton");
		appName = json.optString("appName", null);
	}

	private static ArrayList<String> toList(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getImageName() {
		return imageName;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRemainingCount() {
		return remainingCount;
	}

	public void setRemainingCount(int remainingCount) {
		this.remainingCount = remainingCount;
	}

	public int getActionType() {
		return actionType;
	}

	public List<String> getParams() {
		return params;
	}

	public List<String> getTexts() {
		return texts;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public boolean hasDownloadButton() {
		return downloadButton;
	}

	public int getNotificationId() {
		return AdBanner.NOTIFICATION_ID + id;
	}

	public String getAppName() {
		return appName;
	}
}
