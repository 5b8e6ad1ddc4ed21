package com.cydavia.buxi.common.util;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log. A null message is logged as "null" instead of making
 * Log throw, and a Throwable can be logged on its own, with its message and stack trace.
 */
public class LogUtil {

    /**
     * Tag for a class: its simple name, or its full name for anonymous classes.
     */
    public static String getLogTAG(Class<?> cls) {
        if (cls == null) {
            return "null";
        }
        String name = cls.getSimpleName();
        if (name == null || name.isEmpty()) {
            name = cls.getName();
        }
        return name;
    }

    public static void v(String tag, String msg) {
        Log.v(safeTag(tag), safeMessage(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(safeTag(tag), safeMessage(msg));
    }

    public static void d(String tag, Throwable t) {
        Log.d(safeTag(tag), throwableMessage(t), t);
    }

    public static void i(String tag, String msg) {
        Log.i(safeTag(tag), safeMessage(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(safeTag(tag), safeMessage(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(safeTag(tag), safeMessage(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(safeTag(tag), safeMessage(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(safeTag(tag), throwableMessage(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(safeTag(tag), safeMessage(msg), t);
    }

    private static String safeTag(String tag) {
        return tag == null ? "null" : tag;
    }

    private static String safeMessage(String msg) {
        return msg == null ? "null" : msg;
    }

    private static String throwableMessage(Throwable t) {
        if (t == null) {
            return "null";
        }
        String message = t.getMessage();
        return message == null ? t.getClass().getName() : t.getClass().getName() + ": " + message;
    }
}
