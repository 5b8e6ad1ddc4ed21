/*
 * Formats chat message timestamps and compares them, always using the app's current locale from
 * LocalizationUtil. A fresh SimpleDateFormat is built on each call.
 */
package com.cydavia.buxi.user.chat;

import com.cydavia.buxi.user.common.util.LocalizationUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {
	private DateUtils() {
	}

	public static String formatTimeWithMarker(long timestamp) {
		Locale currentLocale = LocalizationUtil.getCurrentLocale();
		// Gives a 12-hour time with an AM/PM marker, such as "1:05 PM" for 13:05 in an English
		// locale. The marker text follows the locale.
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", currentLocale);
		return sdf.format(timestamp);
	}

	public static String formatYearMonthDay(long timestamp) {
		Locale currentLocale = LocalizationUtil.getCurrentLocale();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", currentLocale);
		return sdf.format(timestamp);
	}

	public static boolean hasSameDate(long timestamp1, long timestamp2) {
		Locale currentLocale = LocalizationUtil.getCurrentLocale();
		// Two timestamps match when their yyyyMMdd strings are equal in the default time zone, so
		// 23:59 and 00:01 of the next day do not match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", currentLocale);
		String date1 = formatter.format(timestamp1);
		String date2 = formatter.format(timestamp2);
		return date1.equals(date2);
	}
	public static boolean hasSameDateTime(long timestamp1, long timestamp2) {
		Locale currentLocale = LocalizationUtil.getCurrentLocale();
		// Compares to the minute on a 24-hour clock, so 10:15:01 and 10:15:59 match, while 10:15
		// and 10:16 do not.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", currentLocale);
		String date1 = formatter.format(timestamp1);
		String date2 = formatter.format(timestamp2);
		return date1.equals(date2);
	}
}
