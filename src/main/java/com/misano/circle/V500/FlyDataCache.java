package com.misano.circle.V500;

import android.content.Context;

/**
 * Same store and contract as PreferenceUtils.
 */
public class FlyDataCache {
	public static void put(Context context, String key, Object value) {
		PreferenceUtils.put(context, key, value);
	}
}
