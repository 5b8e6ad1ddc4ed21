// Stand-in written for this project: replaces the Twilio Chat SDK's internal HandlerUtil
// (com.twilio.chat.internal.HandlerUtil).
package com.twilio.chat.internal;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtil {
    private HandlerUtil() {
    }

    /** A handler on the calling thread's looper, or on the main looper when the thread has none. */
    public static Handler setupListenerHandler() {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Runs the task on the main looper; used by this stand-in to deliver every callback. */
    public static void postMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postMainDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
