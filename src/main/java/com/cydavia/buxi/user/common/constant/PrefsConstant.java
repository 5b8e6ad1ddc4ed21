/*
 * Holds the string keys under which preference values are stored and read. Only each constant's
 * value identifies the stored entry, so a constant may be renamed but changing its string makes a
 * value saved under the old string unreachable by the new key. The strings follow no single style:
 * snake_case, camelCase and upper-case all appear.
 */
package com.cydavia.buxi.user.common.constant;

public class PrefsConstant {
    public static final String FCM_ID = "fcmId";

    public static final String LAST_LATITUDE = "last_latitude";
    public static final String LAST_LONGITUDE = "last_longitude";
    public static final String LAST_RECEIPT_NO = "last_receiptNo";
    public static final String LAST_ZOOM_LEVEL = "last_zoomLevel";
    public static final String LAST_SOFT_POPUP_VERSION = "LAST_SOFT_POPUP_VERSION";
    public static final String LAST_MASTER_SYNC = "LAST_MASTER_SYNC";
    /**
     * The string here does not follow the constant's name, so a lookup must use the constant
     * rather than a string rebuilt from the name.
     */
    public static final String LAST_NOTICE_SYNC = "sync_notice";
    public static final String LAST_NOTICE_POPUP = "last_notice_popup";
    public static final String PREVENT_NOTICE_POPUP_TIME = "prevent_notice_popup_time";
    public static final String LAST_SMS_SENT = "lastSmsSent";
    public static final String PREF_CURRENT_LOCALE = "PREF_CURRENT_LOCALE";
    public static final String PREF_SHARE_POPUP_IN = "PREF_SHARE_POPUP_IN";
    public static final String PREF_DEFAULT_FAVORITE_PLACE = "PREF_DEFAULT_FAVORITE_PLACE";
    public static final String PREF_GUEST_COUNTRYISO = "PREF_GUEST_COUNTRYISO";
    public static final String LAST_AIRPORT = "LAST_AIRPORT";

    public static final String APP_RATED = "app_rated";
    public static final String NEED_RATE_DRIVE_RECEIPT_NO = "NEED_RATE_DRIVE_RECEIPT_NO";
    /**
     * A bare prefix rather than a complete key: other code has to append to it to form a full key.
     */
    public static final String PERMISSION_PREFIX = "permission_";
    public static final String CHANGED_STRINGS = "CHANGED_STRINGS";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String COUNTRY = "COUNTRY";
    public static final String PREF_LPOINT_USE_CARD_NUMBER = "PREF_LPOINT_USE_CARD_NUMBER";
    public static final String PREF_LPOINT_EARN_CARD_NUMBER = "PREF_LPOINT_EARN_CARD_NUMBER";

    public static final String ERROR_MSG = "ERROR_MSG";
}
