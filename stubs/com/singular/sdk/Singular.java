/*
 * Stand-in written for this project (com.cydavia.buxi) for com.singular.sdk.Singular, the
 * Singular marketing analytics SDK. Nothing is sent anywhere: every event is written to the
 * Android log under the tag "Singular".
 */
package com.singular.sdk;

import android.util.Log;

import org.json.JSONObject;

public final class Singular {

    static final String TAG = "Singular";

    private Singular() {
    }

    /** Logs an event without attributes; false for an empty name. */
    public static boolean event(String name) {
        if (name == null || name.isEmpty()) {
            Log.w(TAG, "event without a name ignored");
            return false;
        }
        Log.i(TAG, "event " + name);
        return true;
    }

    /** Logs an event with its attributes; false for an empty name. */
    public static boolean eventJSON(String name, JSONObject args) {
        if (name == null || name.isEmpty()) {
            Log.w(TAG, "event without a name ignored");
            return false;
        }
        Log.i(TAG, "event " + name + " " + (args == null ? "{}" : args.toString()));
        return true;
    }
}
