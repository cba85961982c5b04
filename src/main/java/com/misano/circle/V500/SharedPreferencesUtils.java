package com.misano.circle.V500;

import android.content.Context;

/**
 * Same store and contract as PreferenceUtils.get.
 */
public class SharedPreferencesUtils {
	public static Object getParam(Context context, String key, Object defaultValue) {
		return PreferenceUtils.get(context, key, defaultValue);
	}
}
