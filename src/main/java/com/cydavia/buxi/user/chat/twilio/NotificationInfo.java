package com.cydavia.buxi.user.chat.twilio;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A chat notification: one id per channel, so a newer message replaces the channel's older one.
 */
public class NotificationInfo {
    public final String channelSid;
    public final int notiId;

    public NotificationInfo(String channelSid) {
        this.channelSid = channelSid;
        this.notiId = channelSid == null ? 0 : channelSid.hashCode();
    }

    public static void cancelNotification(Context context, int notiId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notiId);
    }
}
