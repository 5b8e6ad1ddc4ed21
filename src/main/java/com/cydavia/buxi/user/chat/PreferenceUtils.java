package com.cydavia.buxi.user.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydavia.buxi.user.chat.twilio.NotificationInfo;

/**
 * Chat state kept across launches: the chat opened from a notification, and the notification id
 * given to each channel.
 */
public class PreferenceUtils {
    private static final String NAME = "chat";
    private static final String CHAT_STATUS = "chatStatus";
    private static final String NICKNAME = "nickname";
    private static final String RECEIPT_NO = "receiptNo";
    private static final String NOTI_ID = "notiId_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setChatStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean(CHAT_STATUS, status).apply();
    }

    public static void setNickname(Context context, String nickname) {
        prefs(context).edit().putString(NICKNAME, nickname).apply();
    }

    public static void setReceiptNo(Context context, String receiptNo) {
        prefs(context).edit().putString(RECEIPT_NO, receiptNo).apply();
    }

    /** Whether a chat notification was tapped before the main screen was up (SplashActivity saved it). */
    public static boolean getChatStatus(Context context) {
        return prefs(context).getBoolean(CHAT_STATUS, false);
    }

    /** The tapped chat's author, the chat screen's title. */
    public static String getNickname(Context context) {
        return prefs(context).getString(NICKNAME, null);
    }

    /** The tapped chat's channel (its title, which names the receipt). */
    public static String getReceiptNo(Context context) {
        return prefs(context).getString(RECEIPT_NO, null);
    }

    public static void addNotificationInfo(Context context, NotificationInfo info) {
        prefs(context).edit().putInt(NOTI_ID + info.channelSid, info.notiId).apply();
    }

    /** The notification id last given to the channel, or 0 when it has none. */
    public static int getNotiId(Context context, String channel) {
        return prefs(context).getInt(NOTI_ID + channel, 0);
    }
}
