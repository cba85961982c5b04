/*
 * Null-tolerant text checks: each returns false for null instead of throwing. The three phone
 * checks share one mobile pattern.
 */
package com.misano.circle.V500;

import java.util.regex.Pattern;

/**
 * Text checks used by the forms and parsers.
 */
public class StringUtils {
	// A mainland mobile number: 11 digits, starting with 1 and then 3-9.
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * find() is used, so one ideograph anywhere is enough: "abc中" gives true.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isNotBlank(String str) {
		// Only whitespace counts as blank here: "  " fails isNotBlank but passes isNotEmpty.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isMobileNumber(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isMobilePhone(String str) {
		return isMobileNumber(str);
	}

	public static boolean isValidPhone(String str) {
		return isMobileNumber(str);
	}

	public static boolean containsChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}
}
