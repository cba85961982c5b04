/*
 * Static helpers that forward each call unchanged to the AppUtils method of the same name,
 * returning its result where there is one.
 */
package com.misano.circle.V500;

import android.content.Context;

/**
 * The AppUtils members of the same names.
 */
public class CommonUtils {
	public static String getVersionName(Context context) {
		return AppUtils.getVersionName(context);
	}

	public static void gotoStartActivity(Context context) {
		AppUtils.gotoStartActivity(context);
	}

	public static boolean isFastDoubleClick() {
		return AppUtils.isFastDoubleClick();
	}

	public static void removeUseingAccount(Context context) {
		AppUtils.removeUseingAccount(context);
	}
}
