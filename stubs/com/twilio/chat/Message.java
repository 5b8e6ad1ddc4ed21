// Stand-in written for this project: replaces the Twilio Chat SDK's Message
// (com.twilio.chat.Message), a message kept by the chat service (ChatStore).
package com.twilio.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Message {
    public enum UpdateReason {
        BODY,
        ATTRIBUTES
    }

    /** What to send: built with Message.options().withBody(..).withAttributes(..). */
    public static class Options {
        String body;
        JSONObject attributes;

        Options() {
        }

        public Options withBody(String body) {
            this.body = body;
            return this;
        }

        public Options withAttributes(JSONObject attributes) {
            this.attributes = attributes;
            return this;
        }
    }

    public static Options options() {
        return new Options();
    }

    private final long index;
    private final String author;
    private final String body;
    private final String attributes;
    private final Date dateCreated;

    Message(long index, String author, String body, String attributes, Date dateCreated) {
        this.index = index;
        this.author = author;
        this.body = body;
        this.attributes = attributes == null ? "{}" : attributes;
        this.dateCreated = new Date(dateCreated.getTime());
    }

    public long getMessageIndex() {
        return index;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessageBody() {
        return body;
    }

    /** A fresh copy each call, so callers cannot change the stored message. */
    public JSONObject getAttributes() throws JSONException {
        return new JSONObject(attributes);
    }

    /** ISO-8601 in UTC, e.g. "2024-05-01T09:30:00.000Z"; such strings sort in time order. */
    public String getDateCreated() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(dateCreated);
    }

    public Date getDateCreatedAsDate() {
        return new Date(dateCreated.getTime());
    }
}
