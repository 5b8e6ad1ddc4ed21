/*
 * Picks the drawable name and marker size for each map pin. Taxi, user-position and airport pins
 * use fixed names at 33x33. Departure and destination pins append a language suffix taken from
 * languageKey and use a width that depends on that language, always at height 42. createMapPoint
 * chooses among these pins by ticket type, and its departure and destination branches repeat the
 * same language tables.
 */
package com.cydavia.buxi.user.ticket;

import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.map.MapMarkerIcon;

import java.util.Locale;

public class MarkerIconName {
    static MapMarkerIcon createTaxi() {
        return new MapMarkerIcon("pin_car", new MapMarkerIcon.MarkerSize(33, 33));
    }

    public static MapMarkerIcon createMe() {
        return new MapMarkerIcon("pin_me", new MapMarkerIcon.MarkerSize(33, 33));
    }

    /**
     * Both airport variants share the 33x33 size; only the name changes with the flag.
     */
    public static MapMarkerIcon createAirport(boolean isDestination) {
        if (isDestination)
            return new MapMarkerIcon("pin_airport_destination", new MapMarkerIcon.MarkerSize(33, 33));
        else
            return new MapMarkerIcon("pin_airport_departure", new MapMarkerIcon.MarkerSize(33, 33));
    }

    /**
     * Maps the current language to a name suffix and a width. For example, "ko" gives
     * "pin_from_ko" at 45x42. A language not listed, such as "fr", falls through to English,
     * giving "pin_from_en" at 51x42.
     */
    public static MapMarkerIcon createDeparture() {
        int width;
        String lang;
        switch (languageKey()) {
            case "zh":
                lang = "rcn";
                width = 47;
                break;
            case "ko":
                lang = "ko";
                width = 45;
                break;
            // This case is reached only because languageKey returns "zh-rTW" for Chinese in
            // Taiwan. Chinese with any other country, such as zh_CN or zh_HK, arrives as "zh" and
            // gets "rcn".
            case "zh-rTW":
                lang = "rtw";
                width = 45;
                break;
            case "ja":
                lang = "ja";
                width = 47;
                break;
            case "en":
            default:
                lang = "en";
                width = 51;
        }
        return new MapMarkerIcon("pin_from_" + lang, new MapMarkerIcon.MarkerSize(width, 42));
    }

    /**
     * Uses the same table as createDeparture, except that English and unlisted languages get width
     * 36 instead of 51, so "pin_to_en" is 36x42.
     */
    public static MapMarkerIcon createDestination() {
        int width;
        String lang;
        switch (languageKey()) {
            case "zh":
                lang = "rcn";
                width = 47;
                break;
            case "ko":
                lang = "ko";
                width = 45;
                break;
            case "zh-rTW":
                lang = "rtw";
                width = 45;
                break;
            case "ja":
                lang = "ja";
                width = 47;
                break;
            case "en":
            default:
                lang = "en";
                width = 36;
        }
        return new MapMarkerIcon("pin_to_" + lang, new MapMarkerIcon.MarkerSize(width, 42));
    }

    /**
     * Type 0 builds the same icon as createDeparture and type 1 the same as createDestination.
     * Types 9, 2 and 3 get fixed icons that do not depend on language. Any other value, such as 5
     * or -1, gets the departure pin. A change to a language table in createDeparture or
     * createDestination must also be made in the matching branch here.
     */
    public static MapMarkerIcon createMapPoint(int ticketType) {
        int width;
        String lang;
        switch (ticketType){
            case 0:
                switch (languageKey()) {
                    case "zh":
                        lang = "rcn";
                        width = 47;
                        break;
                    case "ko":
                        lang = "ko";
                        width = 45;
                        break;
                    case "zh-rTW":
                        lang = "rtw";
                        width = 45;
                        break;
                    case "ja":
                        lang = "ja";
                        width = 47;
                        break;
                    case "en":
                    default:
                        lang = "en";
                        width = 51;
                }
                return new MapMarkerIcon("pin_from_" + lang, new MapMarkerIcon.MarkerSize(width, 42));
            case 1:
                switch (languageKey()) {
                    case "zh":
                        lang = "rcn";
                        width = 47;
                        break;
                    case "ko":
                        lang = "ko";
                        width = 45;
                        break;
                    case "zh-rTW":
                        lang = "rtw";
                        width = 45;
                        break;
                    case "ja":
                        lang = "ja";
                        width = 47;
                        break;
                    case "en":
                    default:
                        lang = "en";
                        width = 36;
                }
                return new MapMarkerIcon("pin_to_" + lang, new MapMarkerIcon.MarkerSize(width, 42));
            // The share pin is taller than the other pins, at 33x52, and the waypoint pins at
            // 22x37 are narrower.
            case 9:
                return new MapMarkerIcon("ic_map_pin_share", new MapMarkerIcon.MarkerSize(33, 52));
            case 2:
                return new MapMarkerIcon("ic_waypoint_1", new MapMarkerIcon.MarkerSize(22, 37));
            case 3:
                return new MapMarkerIcon("ic_waypoint_2", new MapMarkerIcon.MarkerSize(22, 37));
            default:
                switch (languageKey()) {
                    case "zh":
                        lang = "rcn";
                        width = 47;
                        break;
                    case "ko":
                        lang = "ko";
                        width = 45;
                        break;
                    case "zh-rTW":
                        lang = "rtw";
                        width = 45;
                        break;
                    case "ja":
                        lang = "ja";
                        width = 47;
                        break;
                    case "en":
                    default:
                        lang = "en";
                        width = 51;
                }
                return new MapMarkerIcon("pin_from_" + lang, new MapMarkerIcon.MarkerSize(width, 42));
        }
    }

    // Language code of the default locale, with Chinese for Taiwan given as "zh-rTW".
    public static String languageKey() {
        Locale locale = TimeUtil.getDefaultLocale();
        String language = locale.getLanguage();
        // Only the country separates Taiwan from other Chinese locales. For example, zh_TW yields
        // "zh-rTW", while zh_HK yields plain "zh".
        if ("zh".equals(language) && "TW".equals(locale.getCountry()))
            return "zh-rTW";
        return language;
    }
}
