// Stand-in written for this project: replaces the Twilio Chat SDK's ChatClient
// (com.twilio.chat.ChatClient) with an in-process chat: no network, channels and messages are
// kept in memory for the life of the Application object (see ChatStore), and every callback
// arrives on the main looper.
package com.twilio.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.twilio.chat.internal.HandlerUtil;

import org.json.JSONObject;

public class ChatClient {
    /** Client settings; only the region is kept. */
    public static class Properties {
        private final String region;

        Properties(String region) {
            this.region = region;
        }

        public static class Builder {
            private String region = "us1";

            public Builder setRegion(String region) {
                this.region = region;
                return this;
            }

            public Properties createProperties() {
                return new Properties(region);
            }
        }
    }

    private static volatile int logLevel = Log.INFO;

    private final Properties properties;
    private final ChatStore store;
    private final Channels channels;
    private volatile String token;
    private final String identity;
    private volatile String fcmToken;
    private volatile boolean shutdown;

    private ChatClient(ChatStore store, String token, Properties properties) {
        this.store = store;
        this.token = token;
        this.properties = properties;
        this.identity = identityOf(token);
        this.channels = new Channels(this);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The level last given to setLogLevel (INFO by default); read by internal.Logger. */
    public static int logLevel() {
        return logLevel;
    }

    /** Succeeds for any non-empty token; an empty or null token fails with an ErrorInfo. */
    public static void create(Context context, String token, Properties properties,
                              final CallbackListener<ChatClient> listener) {
        if (TextUtils.isEmpty(token)) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.INVALID_ARGUMENT, "access token is empty");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        final ChatClient client = new ChatClient(ChatStore.of(context), token,
                properties != null ? properties : new Properties.Builder().createProperties());
        HandlerUtil.postMain(() -> listener.onSuccess(client));
    }

    public Channels getChannels() {
        return channels;
    }

    public void registerFCMToken(String token, StatusListener listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, ErrorInfo.INVALID_ARGUMENT, "FCM token is empty");
            return;
        }
        fcmToken = token;
        succeed(listener);
    }

    public void unregisterFCMToken(String token, StatusListener listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, ErrorInfo.INVALID_ARGUMENT, "FCM token is empty");
            return;
        }
        if (token.equals(fcmToken)) {
            fcmToken = null;
        }
        succeed(listener);
    }

    public void updateToken(String token, StatusListener listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, ErrorInfo.INVALID_ARGUMENT, "access token is empty");
            return;
        }
        this.token = token;
        succeed(listener);
    }

    /**
     * Push messages come from the app's own push service here; with the chat held in memory there
     * is nothing to fetch for them, so this only accepts the payload.
     */
    public void handleNotification(NotificationPayload payload) {
    }

    /** Stops this client: its channels get no more events and getChannel fails. */
    public void shutdown() {
        shutdown = true;
        channels.detachAll();
    }

    boolean isShutdown() {
        return shutdown;
    }

    String identity() {
        return identity;
    }

    ChatStore store() {
        return store;
    }

    private void succeed(final StatusListener listener) {
        if (listener != null) {
            HandlerUtil.postMain(listener::onSuccess);
        }
    }

    private void fail(final StatusListener listener, int code, String message) {
        if (listener != null) {
            final ErrorInfo error = new ErrorInfo(code, message);
            HandlerUtil.postMain(() -> listener.onError(error));
        }
    }

    /**
     * The user's identity: the "grants.identity" (or else "sub") claim when the token is a
     * JWT-shaped access token, and "user" otherwise.
     */
    private static String identityOf(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length >= 2) {
                String json = new String(Base64.decode(parts[1],
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
                JSONObject payload = new JSONObject(json);
                JSONObject grants = payload.optJSONObject("grants");
                String identity = grants != null ? grants.optString("identity", "") : "";
                if (identity.isEmpty()) {
                    identity = payload.optString("sub", "");
                }
                if (!identity.isEmpty()) {
                    return identity;
                }
            }
        } catch (Exception ignored) {
            // not a JWT: fall through
        }
        return "user";
    }
}
