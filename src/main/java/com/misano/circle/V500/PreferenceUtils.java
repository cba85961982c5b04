/*
 * Both get and put pick a typed SharedPreferences call from the runtime class of the default or
 * value, so a key must be written and read with the same type.
 */
package com.misano.circle.V500;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (one SharedPreferences file). get returns the stored value in the type of
 * the default (String, Integer, Long, Boolean or Float), or the default when the key is absent.
 */
public class PreferenceUtils {
	static final String FILE_NAME = "yuanquan_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = prefs(context);
		// The branch follows the default's type, not what is stored: reading a key saved as a
		// String with an Integer default throws ClassCastException from SharedPreferences.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// Any other default, e.g. a Double 1.5, is read as the String "1.5"; a null default
		// returns null for a missing key.
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other types are stored as their toString text, so a Double 2.0 put here reads back
			// only through a String default, as "2.0".
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply updates memory at once and writes the file in the background, so a following get
		// in this process already sees the value.
		editor.apply();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
