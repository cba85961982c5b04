package com.easemob.modutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 */
public class DateUtils {

	/**
	 * The time of a message as the chat rows show it: "HH:mm" today, "昨天 HH:mm" yesterday,
	 * "M月d日 HH:mm" earlier this year and "yyyy年M月d日 HH:mm" before that.
	 */
	public static String getTimestampString(Date messageDate) {
		Calendar now = Calendar.getInstance();
		Calendar msg = Calendar.getInstance();
		msg.setTime(messageDate);
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);

		String pattern;
		if (yesterday.get(Calendar.YEAR) == msg.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
			pattern = "昨天 HH:mm";
		} else if (now.get(Calendar.YEAR) != msg.get(Calendar.YEAR)) {
			pattern = "yyyy年M月d日 HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) == msg.get(Calendar.DAY_OF_YEAR)) {
			pattern = "HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR) == 1) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "M月d日 HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(messageDate);
	}
}
