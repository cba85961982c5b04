package com.misano.circle.V500;

/**
 * notEmpty is StringUtils.isNotEmpty, hasText is StringUtils.isNotBlank.
 */
public class StringCheck {
	public static boolean notEmpty(String str) {
		return StringUtils.isNotEmpty(str);
	}

	public static boolean hasText(String str) {
		return StringUtils.isNotBlank(str);
	}
}
