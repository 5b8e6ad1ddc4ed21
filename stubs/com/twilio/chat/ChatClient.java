// Stand-in written for this project: replaces the Twilio Chat SDK's ChatClient
// (com.twilio.chat.ChatClient): a client of the chat service the stand-in server's process holds
// (ChatStore), under the identity its access token names; every callback arrives on the main
// looper.
package com.twilio.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.twilio.chat.internal.HandlerUtil;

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

    private ChatClient(ChatStore store, String token, String identity, Properties properties) {
        this.store = store;
        this.token = token;
        this.properties = properties;
        this.identity = identity;
        this.channels = new Channels(this);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The level last given to setLogLevel (INFO by default); read by internal.Logger. */
    public static int logLevel() {
        return logLevel;
    }

    /** Succeeds when the chat service verifies the token; an empty, foreign or expired token fails with an ErrorInfo. */
    public static void create(Context context, String token, Properties properties,
                              final CallbackListener<ChatClient> listener) {
        if (TextUtils.isEmpty(token)) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.INVALID_ARGUMENT, "access token is empty");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        ChatStore store = ChatStore.current();
        String identity = store.identityOf(token);
        if (identity == null) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.INVALID_TOKEN, "access token is not valid");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        final ChatClient client = new ChatClient(store, token, identity,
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
        store.bind(identity, token);
        succeed(listener);
    }

    public void unregisterFCMToken(String token, StatusListener listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, ErrorInfo.INVALID_ARGUMENT, "FCM token is empty");
            return;
        }
        if (token.equals(fcmToken)) {
            fcmToken = null;
            store.bind(identity, null);
        }
        succeed(listener);
    }

    public void updateToken(String token, StatusListener listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, ErrorInfo.INVALID_ARGUMENT, "access token is empty");
            return;
        }
        if (!identity.equals(store.identityOf(token))) {
            fail(listener, ErrorInfo.INVALID_TOKEN, "access token is not valid for " + identity);
            return;
        }
        this.token = token;
        succeed(listener);
    }

    /**
     * Push messages come from the app's own push service here; the channels' messages are read
     * from the chat service when asked, so there is nothing to fetch for them.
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
}
