package com.android.banner.entity;

/**
 * 网页中下载的 APK.
 */
public class ApkInfo {

	private final int id;
	private final String title;
	private final String url;
	private final String fileName;

	public ApkInfo(int id, String title, String url, String fileName) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.fileName = fileName;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}
}
