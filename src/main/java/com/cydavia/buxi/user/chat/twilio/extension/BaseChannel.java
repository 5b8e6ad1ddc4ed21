/*
 * Converts a chat channel between a JSON object holding its sid and a byte form. serialize takes
 * the JSON from toJson, encodes its UTF-8 text as Base64 and XORs each byte with the low eight
 * bits of its index. Reading back undoes the XOR, decodes and parses the bytes, then passes the
 * object to build. Both static factories end in build, which returns a GroupChannel, or null when
 * the sid cannot be read.
 */
package com.cydavia.buxi.user.chat.twilio.extension;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;

public abstract class BaseChannel{
    protected String sid;

    /**
     * Any failure, such as a missing "sid" key making get return null, is caught and returned as
     * null; the JSON is rebuilt by GroupChannel.build, so only the sid carries over.
     */
    protected static BaseChannel build(JsonElement jsonElement)
    {
        try
        {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String sid = jsonObject.get("sid").getAsString();

            JsonElement groupChannel = GroupChannel.build(sid);
            return new GroupChannel(groupChannel);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    protected BaseChannel(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        this.sid = jsonObject.has("sid") ? jsonObject.get("sid").getAsString() : "";
    }

    protected JsonElement toJson()
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sid", this.sid);

        return jsonObject;
    }

    public static BaseChannel buildFromSerializedData(byte[] bytes)
    {
        // Unmasks in place, so the caller's array is changed; for example index 3 is XORed with 3
        // and index 257 with 1. Invalid Base64 or JSON throws out of this method, since only the
        // encoding exception is caught.
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] ^= (i & 0xFF);
        }

        try
        {
            byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
            String content = new String(decoded, "UTF-8");
            JsonObject jsonElement = new JsonParser().parse(content).getAsJsonObject();

            return BaseChannel.build(jsonElement);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return  null;
    }

    public static BaseChannel buildFromParameterData(String sid)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sid", sid);

        return BaseChannel.build(jsonObject);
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

    public String getSid() {
        return sid;
    }
}
