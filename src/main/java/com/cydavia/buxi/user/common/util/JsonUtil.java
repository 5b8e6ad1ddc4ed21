/*
 * Converts between Java objects and org.json JSONObject values by round-tripping through a
 * Gson-produced JSON string.
 */
package com.cydavia.buxi.user.common.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject convertJSONObject(Object object) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(object));
        } catch (JSONException e) {
            // On a parse failure the stack trace is printed and null is returned, so callers must
            // handle null.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static <T> T convertClass(JSONObject jsonObject, Class<T> aClass){
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(), aClass);
    }

}
