package com.misano.circle.V500;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text in a given pattern.
 */
public class DateUtils2 {
	public static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String formatNow(String pattern) {
		return format(pattern);
	}
}
