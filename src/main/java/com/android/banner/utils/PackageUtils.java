package com.android.banner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageUtils {

	/**
	 * 已安装的包名, 以逗号分隔.
	 * 
	 * @param includeSystem 是否包含系统应用
	 */
	public static String getPackageNames(Context context, boolean includeSystem) {
		StringBuilder names = new StringBuilder();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			boolean system = info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			if (includeSystem || !system) {
				if (names.length() > 0) {
					names.append(",");
				}
				names.append(info.packageName);
			}
		}
		return names.toString();
	}
}
