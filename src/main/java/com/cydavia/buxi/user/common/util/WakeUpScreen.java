/*
 * Keeps at most one screen-waking wake lock held, in a static field: acquire releases any held
 * lock before creating a new one, and release frees it.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeUpScreen {

    private static PowerManager.WakeLock sWakeLock;

    public static void acquire(Context context, long millis) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        release();

        // The tag is the caller's class name.
        sWakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE), context.getClass().getName());

        // A positive millis lets the lock expire by itself; zero or less holds it until release is
        // called.
        if (millis > 0) {
            sWakeLock.acquire(millis);
        } else {
            sWakeLock.acquire();
        }
    }

    public static void acquire(Context context) {
        acquire(context, 0);
    }

    public static void release() {
        if (sWakeLock != null && sWakeLock.isHeld())
            sWakeLock.release();
    }
}
