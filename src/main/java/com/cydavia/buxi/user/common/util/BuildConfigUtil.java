/*
 * Reports the build flavour as fixed answers, except the Context overload of isDebuggable, which
 * reads the installed app's debuggable flag. isEncrypt is true whenever release or beta is true.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BuildConfigUtil {

    public static boolean isTesting = false;

    public static boolean isDebuggable(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static boolean isRelease() {
        return true;
    }

    public static boolean isBeta() {
        return false;
    }

    public static boolean isDebuggable() {
        return false;
    }

    public static boolean isEncrypt() {
        return isRelease() || isBeta();
    }

}
