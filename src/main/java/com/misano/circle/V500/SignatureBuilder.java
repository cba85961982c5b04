/*
 * Builds a request signature by joining the parameters into one query string in sorted key order
 * and hashing it with MD5. The context is accepted but not kept.
 */
package com.misano.circle.V500;

import android.content.Context;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signatures: the lower-case hex MD5 of the UTF-8 text.
 */
public class SignatureBuilder {

	public SignatureBuilder(Context context) {
	}

	/**
	 * Signs the parameters as "k1=v1&k2=v2…" with the keys sorted.
	 */
	public String sign(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting makes the result independent of the map's iteration order. Keys compare by
		// String.compareTo, so "Z" sorts before "a".
		Collections.sort(keys);
		StringBuilder query = new StringBuilder();
		for (String key : keys) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Values are appended as they are, with no URL encoding; a null value becomes the text
			// "null".
			query.append(key).append('=').append(params.get(key));
		}
		return md5(query.toString());
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first. Masking with 0x0f drops the
				// sign, so byte -1 becomes "ff".
				hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
