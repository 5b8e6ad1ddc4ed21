/*
 * Chat message with a sender identity and text, on top of the id and time fields kept by its base
 * class.
 */
package com.cydavia.buxi.user.chat.twilio.extension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserMessage extends BaseMessage {
    private String identity = "";
    private String message = "";

    /**
     * Puts the id under "msg_id", the key the base constructor reads.
     */
    public static JsonElement build(long messageId, long timeStamp, String timeString, String identity, String message)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg_id", messageId);
        jsonObject.addProperty("time_stamp", timeStamp);
        jsonObject.addProperty("time_string", timeString);
        jsonObject.addProperty("identity", identity);
        jsonObject.addProperty("message", message);

        return jsonObject;
    }

    /**
     * Unlike the base fields, "message" and "identity" must be present; a missing key makes get
     * return null and getAsString throw.
     */
    public UserMessage(JsonElement jsonElement) {
        super(jsonElement);

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        this.message = jsonObject.get("message").getAsString();
        this.identity = jsonObject.get("identity").getAsString();
    }

    /**
     * Adds identity and text to the base JSON, so serialize writes all five keys that
     * BaseMessage.build requires.
     */
    @Override
    public JsonElement toJson()
    {
        JsonObject jsonObject = super.toJson().getAsJsonObject();
        jsonObject.addProperty("identity", this.identity);
        jsonObject.addProperty("message", this.message);

        return jsonObject;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMessage() {
        return message;
    }
}
