// Stand-in written for this project: replaces the Twilio Chat SDK's Channels
// (com.twilio.chat.Channels): finds the chat service's channels by sid or unique name.
package com.twilio.chat;

import android.text.TextUtils;

import com.twilio.chat.internal.HandlerUtil;

import java.util.HashMap;
import java.util.Map;

public class Channels {
    private final ChatClient client;
    private final Map<ChatStore.ChannelState, Channel> views = new HashMap<>();

    Channels(ChatClient client) {
        this.client = client;
    }

    /**
     * Gives this client's Channel for the sid or unique name. A name not seen before creates the
     * channel, which this client then has joined; a channel of others fails. The same Channel
     * object comes back every time.
     */
    public void getChannel(String sidOrUniqueName, final CallbackListener<Channel> listener) {
        if (TextUtils.isEmpty(sidOrUniqueName)) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.INVALID_ARGUMENT, "channel sid or unique name is empty");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        if (client.isShutdown()) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.CLIENT_SHUT_DOWN, "chat client was shut down");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        ChatStore.ChannelState state = client.store().channel(sidOrUniqueName, client.identity());
        if (state == null) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.NOT_A_MEMBER, "not a member of the channel " + sidOrUniqueName);
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        final Channel channel;
        synchronized (this) {
            Channel existing = views.get(state);
            if (existing == null) {
                existing = new Channel(client.store(), state, client.identity());
                views.put(state, existing);
            }
            channel = existing;
        }
        HandlerUtil.postMain(() -> listener.onSuccess(channel));
    }

    synchronized void detachAll() {
        for (Channel channel : views.values()) {
            channel.detach();
        }
        views.clear();
    }
}
