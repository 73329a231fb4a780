package com.android.banner.utils;

import android.util.Base64;

public class Base64Codec {

	public static String encodeToString(byte[] bytes, boolean wrap) {
		return Base64.encodeToString(bytes, wrap ? Base64.DEFAULT : Base64.NO_WRAP);
	}

	public static byte[] decodeToBytes(String value) {
		return Base64.decode(value, Base64.DEFAULT);
	}
}
