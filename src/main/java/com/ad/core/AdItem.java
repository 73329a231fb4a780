package com.ad.core;

/**
 * One served item: an app or game with its picture, the title a banner shows for duration
 * seconds, and the APK it downloads.
 */
public class AdItem {
	public int id;
	public String title;
	public int duration;
	public String imageUrl;
	public String downloadUrl;
}
