// Stand-in written for this project: replaces the Twilio Chat SDK's internal Logger
// (com.twilio.chat.internal.Logger). It only forwards to android.util.Log.
package com.twilio.chat.internal;

import android.util.Log;

import com.twilio.chat.ChatClient;

public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> owner) {
        return new Logger(owner == null ? "TwilioChat" : owner.getSimpleName());
    }

    /** Debug lines are written only when ChatClient.setLogLevel allowed DEBUG or lower. */
    public void d(String message) {
        if (ChatClient.logLevel() <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
