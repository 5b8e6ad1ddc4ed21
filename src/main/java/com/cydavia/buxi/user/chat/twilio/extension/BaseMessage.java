/*
 * Converts a chat message between JSON and the same masked Base64 byte form used for channels.
 * serialize writes "message_id", "time_stamp" and "time_string", plus whatever a subclass adds in
 * toJson, then Base64-encodes the JSON and XORs each byte with the low eight bits of its index.
 * Reading back reverses those steps and hands the object to build. build reads five keys,
 * including "message_id", and rebuilds them through UserMessage.build, whose JSON uses the
 * "msg_id" key the constructor expects. Each message produced here is a UserMessage, or null.
 */
package com.cydavia.buxi.user.chat.twilio.extension;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

public abstract class BaseMessage {
    protected long messageId;
    protected long timeStamp;
    protected String  timeString;

    /**
     * All five keys are required; a missing one makes get return null, and the resulting exception
     * is caught, giving null instead of a message.
     */
    protected static BaseMessage build(JsonElement jsonElement)
    {
        try
        {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            long messageId = jsonObject.get("message_id").getAsLong();
            long timeStamp = jsonObject.get("time_stamp").getAsLong();
            String timeString = jsonObject.get("time_string").getAsString();
            String identity = jsonObject.get("identity").getAsString();
            String message = jsonObject.get("message").getAsString();
            JsonElement userMessage = UserMessage.build(messageId, timeStamp, timeString, identity, message);
            return new UserMessage(userMessage);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Absent fields default to 0 or the empty string rather than failing; the id is read from
     * "msg_id", not the "message_id" key that toJson writes.
     */
    protected BaseMessage(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        this.messageId = jsonObject.has("msg_id") ? jsonObject.get("msg_id").getAsLong() : 0;
        this.timeStamp = jsonObject.has("time_stamp") ? jsonObject.get("time_stamp").getAsLong() : 0;
        this.timeString = jsonObject.has("time_string") ? jsonObject.get("time_string").getAsString() : "";
    }

    protected JsonElement toJson()
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_id", this.messageId);
        jsonObject.addProperty("time_stamp", this.timeStamp);
        jsonObject.addProperty("time_string", this.timeString);
        return jsonObject;
    }

    public static BaseMessage buildFromSerializedData(byte[] bytes)
    {
        // Unmasks in place, so the caller's array is modified; index 300, for example, is XORed
        // with 44. Bad Base64 or JSON throws out of the method, because only the encoding
        // exception is caught.
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] ^= (i & 0xFF);
        }

        try
        {
            byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
            String content = new String(decoded, "UTF-8");
            JsonObject jsonElement = new JsonParser().parse(content).getAsJsonObject();

            return BaseMessage.build(jsonElement);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return  null;
    }

    public static BaseMessage buildFromParameterData(long messageId, long timeStamp, String timeString, String identity, String message)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_id", messageId);
        jsonObject.addProperty("time_stamp", timeStamp);
        jsonObject.addProperty("time_string", timeString);
        jsonObject.addProperty("identity", identity);
        jsonObject.addProperty("message", message);

        return BaseMessage.build(jsonObject);
    }

    public byte[] serialize()
    {
        JsonElement json = this.toJson();

        JsonObject jsonObject = json.getAsJsonObject();
        try {
            byte[] bytes = Base64.encode(jsonObject.toString().getBytes("UTF-8"), Base64.DEFAULT);
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] ^= (i & 0xFF);
            }

            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return  null;
    }

    public String getTimeString() {
        return timeString;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
