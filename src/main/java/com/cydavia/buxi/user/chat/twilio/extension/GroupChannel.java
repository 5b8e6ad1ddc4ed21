/*
 * Concrete channel holding only the sid; build makes the minimal JSON its constructor reads, and
 * toJson adds nothing to the base fields.
 */
package com.cydavia.buxi.user.chat.twilio.extension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GroupChannel extends BaseChannel {
    public static JsonElement build(String sid)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sid", sid);

        return jsonObject;
    }

    public GroupChannel(JsonElement jsonElement) {
        super(jsonElement);
    }

    @Override
    public JsonElement toJson()
    {
        return super.toJson().getAsJsonObject();
    }
}
