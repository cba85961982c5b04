package com.misano.circle.V500;

/**
 * The same check as StringUtils.isNotEmpty.
 */
public class StringUtil {
	public static boolean isNotEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}
}
