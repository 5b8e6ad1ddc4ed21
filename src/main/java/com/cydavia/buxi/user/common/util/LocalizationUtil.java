/*
 * Answers locale questions: which language or country is active, and which code to send to the API
 * or website. The is* checks read the locale stored through Prefs, while the API and website codes
 * read TimeUtil's default locale, so the two can disagree.
 */
package com.cydavia.buxi.user.common.util;

import com.cydavia.buxi.common.util.Prefs;

import java.util.Locale;

public class LocalizationUtil {

    private static final String TAG = "LocalizationUtil";

    public static String getCountryIso() {
        // local: ko-kr -> kr
        return getCurrentLocale().getCountry();
    }

    public static String getLanguageISO639_1() {
        // local: ko-kr -> ko
        return getCurrentLocale().getLanguage().toLowerCase();
    }

    public static boolean isKorean() {
        return getLanguageISO639_1().equals("ko");
    }

    // for japan
    public static boolean isJapan() {
        return getLanguageISO639_1().equals("ja");
    }

    public static Locale getCurrentLocale() {
        return Prefs.getLocale();
    }

    public static boolean isChinese() {
        return getLanguageISO639_1().equals("zh");
    }

    public static boolean isTiwan() {
        // Compares the country, not the language, so any locale with country TW matches whatever
        // its language.
        return getCountryIso().toLowerCase().equals("tw");
    }

    public static boolean isEnglish() {
        return getLanguageISO639_1().equals("en");
    }

    public static String getLanguageForApi() {
        return getLanguageForApi(null, null);
    }

    /**
     * Maps a language, and for Chinese a country, to the API's code; a null argument is taken from
     * the default locale. A passed language is not lowercased, so "KO" falls to "en". Example:
     * "zh" with "TW" gives "zh-rtw"; "zh" with "HK" gives "zh-rcn".
     */
    public static String getLanguageForApi(String language, String country) {
        String retval = "en";
        switch ((language == null) ? com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage().toLowerCase() : language) {
            case "ko":
                retval = "ko";
                break;
            case "en":
                retval = "en";
                break;
            case "ja":
                retval = "ja";
                break;
            // An already-mapped "zh-rcn" is accepted as input and returned unchanged.
            case "zh-rcn":
                retval = "zh-rcn";
                break;
            case "zh":
                switch (((country == null) ? com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getCountry() : country).toLowerCase()) {
                    case "tw":
                        retval = "zh-rtw";
                        break;
                    case "cn":
                    default:
                        retval = "zh-rcn";
                        break;
                }
                break;
            default:
                retval = "en";
                break;
        }
        return retval;
    }

    /**
     * Unlike the API mapping, Chinese maps to plain "zh" with no region, and Japanese falls to
     * "en".
     */
    public static String getLanguageForWebsite() {
        switch (com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage().toLowerCase()) {
            case "ko":
                return "ko";
            case "en":
                return "en";
            case "zh":
                return "zh";
            default:
                return "en";
        }
    }

    /**
     * Returns 1 whatever the locale.
     */
    public static int getCurrency() {
        return 1;
    }
}
