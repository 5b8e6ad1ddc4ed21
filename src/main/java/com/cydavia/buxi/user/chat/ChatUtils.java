/*
 * Holds chat helpers. They pull the part of a receipt number after its first dash, and prefix a
 * reservation id with a code for its channel type to form a channel name.
 */
package com.cydavia.buxi.user.chat;

import java.util.Locale;

public class ChatUtils {

	public enum ChannelType {
		DRIVING_SERVICE,
		CALL_SERVICE
	}

	public static String getReceiptNo(String receiptNoString) {
		try {
			// The second dash-separated piece is returned: "AB-123" gives "123", "A-B-C" gives
			// "B", and a string with no dash gives null.
			String[] splits = receiptNoString.split("-");
			if (splits.length < 2) {
				return null;
			}
			else {
				return splits[1];
			}
		}
		catch (Exception e) {
			if (receiptNoString.length() == 20) {
				return receiptNoString;
			}
			else {
				return null;
			}
		}
	}

	public static String getChannelName(String reserveId, ChannelType type) {
		switch (type) {
			case DRIVING_SERVICE:
				// Each type adds a two-letter prefix, so reserve id 77 becomes "DS-77" or "CS-77".
				return "DS-" + reserveId;
			case CALL_SERVICE:
				return "CS-" + reserveId;
			default:
				return reserveId;
		}
	}

	/**
	 * Whether a Chinese locale reads the traditional translation (Taiwan, Hong Kong, Macau) rather
	 * than the simplified one.
	 */
	public static boolean isTraditionalChinese(Locale locale) {
		// Only the region is checked, not the language, so any locale whose country is TW, HK or
		// MO returns true.
		String country = locale.getCountry();
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}
}
