package com.cydavia.buxi.user.chat;

public class ChatUtils {

	public enum ChannelType {
		DRIVING_SERVICE,
		CALL_SERVICE
	}

	/**
	 * Returns the second '-'-separated part, so "DS-123" gives "123" and "a-b-c" gives "b". Input
	 * without a dash gives null.
	 */
	public static String getReceiptNo(String receiptNoString) {
		try {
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
				return "DS-" + reserveId;
			case CALL_SERVICE:
				return "CS-" + reserveId;
			default:
				return reserveId;
		}
	}
}
