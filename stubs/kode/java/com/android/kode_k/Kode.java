/*
 * Stand-in for the outside Kode codec, which cannot be had here (see README, stubs/). It keeps the
 * two calls AdService makes: a() encodes a request body, e() decodes an answer. The encoding is
 * Base64 of the UTF-8 text; the stand-in ad server of stubs/server uses the same pair.
 */
package com.android.kode_k;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Kode {

	public static String a(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String e(String encoded) {
		return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
	}
}
