package com.ba.core.util;

import android.content.Context;
import android.os.Environment;

public class AdUtils {

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The file an item keeps on external storage: /download/kbanner/id/name.
	 */
	public static String getFilePath(Context context, String name, int id) {
		return Environment.getExternalStorageDirectory() + "/download/kbanner/" + id + "/" + name;
	}
}
