/*
 * Holds one shared instance whose notify only prints the exception's stack trace.
 */
package com.cydavia.buxi.user.common.util;

public class NotifyUtil {

    public static final NotifyUtil NOTIFY_UTIL = new NotifyUtil();

    public static NotifyUtil getInstance() {
        return NOTIFY_UTIL;
    }

    public void notify(UnexpectedException e) {
        e.printStackTrace();
    }
}
