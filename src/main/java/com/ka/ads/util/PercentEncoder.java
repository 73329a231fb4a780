/*
 * Adds to each input byte the byte of a fixed key at index i modulo the key length, and writes
 * each sum in decimal after "%".
 */
package com.ka.ads.util;

import java.util.regex.Pattern;

/**
 * use %xx String encodeing to encode input String
 * 
 */
public class PercentEncoder {

	private static final Pattern pattern = Pattern.compile("%(\\d*)");

	public static String encode(String input) {
		byte[] str = input.getBytes();
		byte[] key = "www.adsdk.example".getBytes();
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < str.length; i++) {
			// An input byte of 97 with a key byte of 119 yields "%216"; non-ASCII bytes are
			// negative in Java, so their sums can be smaller.
			result.append("%" + (str[i] + key[i % key.length]));
		}
		return result.toString();
	}
}
