package com.cydavia.buxi.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.common.constant.PrefsConstant;
import com.cydavia.buxi.user.common.database.LocaleChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Static wrapper around the app's default SharedPreferences file, reached through the
 * application context. Keys are listed in PrefsConstant. Writes use apply(): the new value is
 * visible at once, and the file is written in the background.
 */
public class Prefs {

    private static SharedPreferences get() {
        Context context = App.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return get().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return get().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        get().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static boolean contains(String key) {
        return get().contains(key);
    }

    public static void remove(String key) {
        get().edit().remove(key).apply();
    }

    /**
     * Stores the app language chosen by the user, as the codes used by the API: "ko", "en",
     * "ja", "zh-rcn" or "zh-rtw". The locale is applied to the JVM default and the app's
     * resources, and when it changed a LocaleChangedEvent is posted so open screens recreate.
     */
    public static void setBuxiLanguage(String language) {
        Locale before = getLocale();
        if (language == null) {
            get().edit().remove(PrefsConstant.LANGUAGE).apply();
        } else {
            get().edit().putString(PrefsConstant.LANGUAGE, language).apply();
        }
        Locale locale = getLocale();
        applyLocale(locale);
        if (!locale.equals(before)) {
            EventBus.getDefault().post(new LocaleChangedEvent(locale));
        }
    }

    /**
     * The app's locale: the language chosen through setBuxiLanguage, or the device language when
     * none was chosen. "zh-rcn" and "zh-rtw" carry their country (CN, TW); other languages take
     * the stored COUNTRY, or else the device country.
     */
    public static Locale getLocale() {
        Locale device = deviceLocale();
        SharedPreferences prefs = get();
        String language = prefs.getString(PrefsConstant.LANGUAGE, null);
        String country = prefs.getString(PrefsConstant.COUNTRY, null);
        if (country == null || country.isEmpty()) {
            country = device.getCountry();
        }
        if (language == null || language.isEmpty()) {
            return device;
        }
        String code = language.toLowerCase(Locale.ROOT);
        switch (code) {
            case "zh-rcn":
                return new Locale("zh", "CN");
            case "zh-rtw":
                return new Locale("zh", "TW");
            default:
                int dash = code.indexOf('-');
                if (dash > 0) {
                    String region = code.substring(dash + 1);
                    if (region.startsWith("r")) {
                        region = region.substring(1);
                    }
                    return new Locale(code.substring(0, dash), region.toUpperCase(Locale.ROOT));
                }
                return new Locale(code, country);
        }
    }

    /**
     * The system's locale, unaffected by the app's own Locale.setDefault.
     */
    @SuppressWarnings("deprecation")
    private static Locale deviceLocale() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        Resources resources = App.getContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
