// Stand-in written for this project: replaces the Twilio Chat SDK's NotificationPayload
// (com.twilio.chat.NotificationPayload), read from the data map of a push message.
// Keys read: "channel_title", "author", "twi_body". A missing key reads as "".
package com.twilio.chat;

import java.util.HashMap;
import java.util.Map;

public class NotificationPayload {
    private final Map<String, String> data;

    public NotificationPayload(Map<String, String> data) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    private String get(String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }

    public String getChannelTitle() {
        return get("channel_title");
    }

    public String getAuthor() {
        return get("author");
    }

    public String getBody() {
        return get("twi_body");
    }
}
