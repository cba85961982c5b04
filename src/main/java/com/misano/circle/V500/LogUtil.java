package com.misano.circle.V500;

/**
 * The same logger as AppUtils.logByLevel.
 */
public class LogUtil {
	public static void log(String tag, String level, String msg) {
		AppUtils.logByLevel(tag, level, msg);
	}
}
