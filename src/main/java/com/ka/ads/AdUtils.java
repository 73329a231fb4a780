package com.ka.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved totals, ad availability and failure counts, in the app's shared preferences.
 */
public class AdUtils {

	private static final String PREFS = "adsdk_ka";

	/**
	 * Stands for the decoder of a hidden address: no decoder is written here. Returns the ad
	 * server named by the system property adsdk.server, whatever it is given.
	 */
	public static String decode(String encoded) {
		return System.getProperty("adsdk.server");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getAllAppCount(Context context) {
		return prefs(context).getInt("allAppCount", 0);
	}

	public static void saveAllAppCount(Context context, int count) {
		prefs(context).edit().putInt("allAppCount", count).commit();
	}

	public static int getAllGameCount(Context context) {
		return prefs(context).getInt("allGameCount", 0);
	}

	public static void saveAllGameCount(Context context, int count) {
		prefs(context).edit().putInt("allGameCount", count).commit();
	}

	public static void setAdAvailable(Context context, boolean available) {
		prefs(context).edit().putBoolean("adAvailable", available).commit();
	}

	/**
	 * The failure counts, one per package name.
	 */
	public static SharedPreferences getFailureRecord(Context context) {
		return context.getSharedPreferences(PREFS + "_failures", Context.MODE_PRIVATE);
	}

	public static void recordFailure(SharedPreferences record, String pkg) {
		record.edit().putInt(pkg, record.getInt(pkg, 0) + 1).commit();
	}
}
