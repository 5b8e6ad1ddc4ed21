/*
 * Reads and writes app settings in one private SharedPreferences file named by SHARED_PREF_NAME,
 * with a getter and setter per setting. Flags for first run, open state and permissions are keyed
 * by a fixed prefix joined to a caller-given type name, so one method pair serves many flags;
 * other settings use one fixed key. Setters write with commit, which blocks until the value is
 * stored. Getters fall back to the PREF_DEFAULT_* constants when a key was never written.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    public static final String SHARED_PREF_NAME = "buxi.sharedPref";

    /**
     * Defaults returned when a key is absent; first-run and open flags start true, permission
     * flags false.
     */
    public static final boolean PREF_DEFAULT_IS_OPEN = true;
    public static final boolean PREF_DEFAULT_IS_PERMISSION = false;
    public static final boolean PREF_DEFAULT_FIRST = true;
    /**
     * A null default means getCallingDriverId returns null until a driver id is saved.
     */
    public static final String PREF_DEFAULT_CALLING_DRIVER_ID = null;
    public static final String PREF_DEFAULT_PAID_CARD_NUMBER = "";
    public static final int PREF_DEFAULT_TICKET_COUNT = 0;
    public static final String PREF_DEFAULT_INSTANT_MESSAGE = "";
    public static final boolean PREF_DEFAULT_INSTANT_MESSAGE_IS_SHOW = true;
    /**
     * Type names appended to PREF_KEY_PERMISSION, e.g. "Permission" + "Camera" gives the key
     * "PermissionCamera".
     */
    public static final String PREF_PERMISSION_CONTACT = "Contact";
    public static final String PREF_PERMISSION_PHONE = "Phone";
    public static final String PREF_PERMISSION_LOCATION = "Location";
    public static final String PREF_PERMISSION_SMS = "Sms";
    public static final String PREF_PERMISSION_CAMERA = "Camera";
    public static final String PREF_PERMISSION_STORAGE = "Storage";
    /**
     * Fixed keys for single-value settings; "Open", "First" and "Permission" below act as prefixes
     * instead.
     */
    public static final String PREF_KEY_CALLING_DRIVER_ID = "CallingDriverId";
    public static final String PREF_KEY_PAID_CARD_NUMBER = "PaidCardNumber";
    public static final String PREF_KEY_TICKET_COUNT = "TicketCount";
    public static final String PREF_KEY_INSTANT_MESSAGE = "InstantMessage";
    public static final String PREF_KEY_INSTANT_MESSAGE_IS_SHOW = "InstantMessageIsShow";
    public static final String PREF_KEY_IS_OPEN = "Open";
    public static final String PREF_KEY_FIRST = "First";
    public static final String PREF_KEY_PERMISSION = "Permission";
    /**
     * Type names for the first-run flag; with the "First" prefix a key becomes
     * "FirstPREF_FIRST_TYPE_SERVICE_SELECT".
     */
    public static final String PREF_FIRST_TYPE_SERVICE_SELECT = "PREF_FIRST_TYPE_SERVICE_SELECT";
    public static final String PREF_FIRST_TYPE_START_DRIVER = "PREF_FIRST_TYPE_START_DRIVER";
    public static final String PREF_FIRST_TYPE_MATCHING_DRIVER = "PREF_FIRST_TYPE_MATCHING_DRIVER";
    public static final String PREF_IS_OPEN_CHAT_DESCRIPTION = "PREF_IS_OPEN_CHAT_DESCRIPTION";

    public static String getCallingDriverId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_CALLING_DRIVER_ID, PREF_DEFAULT_CALLING_DRIVER_ID);
    }

    /**
     * Passing null stores nothing and removes the key, so the getter returns its null default
     * again.
     */
    public static void setCallindriverId(Context context, String driverId) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // commit runs on the calling thread and blocks until written; its boolean result is
        // ignored here.
        pref.edit().putString(PREF_KEY_CALLING_DRIVER_ID, driverId).commit();
    }

    public static String getInstantMessage(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_INSTANT_MESSAGE, PREF_DEFAULT_INSTANT_MESSAGE);
    }

    public static void setInstantMessage(Context context, String instantMessage) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(PREF_KEY_INSTANT_MESSAGE, instantMessage).commit();
    }

    public static boolean isFirst(Context context, String firstTypeName) {
        // The empty string adds nothing: the key is "First" followed directly by the type name, so
        // each flag needs a distinct type name to stay separate.
        String key = PREF_KEY_FIRST + "" + firstTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, PREF_DEFAULT_FIRST);
    }

    public static void setFirst(Context context, String firstTypeName, boolean first) {
        String key = PREF_KEY_FIRST + "" + firstTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, first).commit();
    }

    /**
     * Resets the flag to true, so isFirst reports true again for that type.
     */
    public static void initFirst(Context context, String firstTypeName) {
        setFirst(context, firstTypeName, PREF_DEFAULT_FIRST);
    }

    public static boolean isOpen(Context context, String openTypeName) {
        String key = PREF_KEY_IS_OPEN + "" + openTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, PREF_DEFAULT_IS_OPEN);
    }

    public static void setOpen(Context context, String openTypeName, boolean isOpen) {
        String key = PREF_KEY_IS_OPEN + "" + openTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, isOpen).commit();
    }

    /**
     * Resets the open flag to its default of true.
     */
    public static void initOpen(Context context, String openTypeName) {
        setOpen(context, openTypeName, PREF_DEFAULT_IS_OPEN);
    }

    public static String getPaidCardNumber(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(PREF_KEY_PAID_CARD_NUMBER, PREF_DEFAULT_PAID_CARD_NUMBER);
    }

    public static void setPaidCardNumber(Context context, String cardNumber) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putString(PREF_KEY_PAID_CARD_NUMBER, cardNumber).commit();
    }

    /**
     * getInt throws ClassCastException if this key holds a non-int value.
     */
    public static int getTicketCount(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(PREF_KEY_TICKET_COUNT, PREF_DEFAULT_TICKET_COUNT);
    }

    public static void setTicketCount(Context context, int ticketCount) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt(PREF_KEY_TICKET_COUNT, ticketCount).commit();
    }

    /**
     * Reports only the flag recorded by setPermission, default false; it does not query the
     * system's runtime permission state.
     */
    public static boolean isPermission(Context context, String permissionTypeName) {
        String key = PREF_KEY_PERMISSION + "" + permissionTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(key, PREF_DEFAULT_IS_PERMISSION);
    }

    public static void setPermission(Context context, String permissionTypeName, boolean isGrant) {
        String key = PREF_KEY_PERMISSION + "" + permissionTypeName;
        SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, isGrant).commit();
    }

    /**
     * Stores route XML per route type in the same preferences file, keyed "RouteInfo" followed by
     * the type name.
     */
    public static class RouteInfo {
        public static final String PREF_KEY_ROUTE_XML = "RouteInfo";
        public static final String PREF_ROUTE_XML = "RouteXml";
        public static final String PREF_DEFAULT_ROUTE_XML = "";

        public static String getRouteXml(Context context, String routeTypeName) {
            String key = PREF_KEY_ROUTE_XML + "" + routeTypeName;
            SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            // Returns an empty string when no route was saved for that type.
            return pref.getString(key, PREF_DEFAULT_ROUTE_XML);
        }

        public static void setRouteXml(Context context, String routeTypeName, String routeXml) {
            String key = PREF_KEY_ROUTE_XML + "" + routeTypeName;
            SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(key, routeXml).commit();
        }

    }
}
