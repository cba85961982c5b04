/*
 * Static pass-through for reading, writing and removing keyed values; it adds no key prefix and
 * keeps no state.
 */
package com.misano.circle.V500;

import android.content.Context;

/**
 * Same store and contract as PreferenceUtils.
 */
public class SysCodeCache {
	public static Object get(Context context, String key, Object defaultValue) {
		return PreferenceUtils.get(context, key, defaultValue);
	}

	public static void put(Context context, String key, Object value) {
		PreferenceUtils.put(context, key, value);
	}

	public static void remove(Context context, String key) {
		PreferenceUtils.remove(context, key);
	}
}
