package com.cydavia.buxi.common.util;

import java.util.Locale;

/**
 * Locale helper shared by the date, number and language code. Not to be confused with
 * com.cydavia.buxi.user.common.util.TimeUtil, which handles time slots.
 */
public class TimeUtil {

    /**
     * The JVM default locale. It is not the language stored in Prefs: that one is read through
     * Prefs.getLocale(); Prefs.setBuxiLanguage makes the two agree by also setting this default.
     */
    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
