// Stand-in written for this project: replaces the Twilio Chat SDK's Channel
// (com.twilio.chat.Channel): one client's view of a channel of the chat service (ChatStore).
package com.twilio.chat;

import com.twilio.chat.internal.HandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Channel {
    private static final long TYPING_TIMEOUT_MS = 5000;

    private final ChatStore store;
    private final ChatStore.ChannelState state;
    private final String identity;
    private final Messages messages;
    private final List<ChannelListener> listeners = new ArrayList<>();

    Channel(ChatStore store, ChatStore.ChannelState state, String identity) {
        this.store = store;
        this.state = state;
        this.identity = identity;
        this.messages = new Messages(this);
        synchronized (state) {
            state.views.add(this);
        }
    }

    ChatStore store() {
        return store;
    }

    ChatStore.ChannelState state() {
        return state;
    }

    String identity() {
        return identity;
    }

    /** Drops this view from the channel, so it gets no more events (client shut down). */
    void detach() {
        synchronized (state) {
            state.views.remove(this);
        }
        removeAllListeners();
    }

    public Messages getMessages() {
        return messages;
    }

    /**
     * This stub returns the channel's unique name, whereas Twilio's Channel returns its friendly
     * name, which is a separate value that can differ from the unique name.
     */
    public String getFriendlyName() {
        return state.uniqueName;
    }

    public Date getDateCreatedAsDate() {
        return new Date(state.dateCreated.getTime());
    }

    public JSONObject getAttributes() throws JSONException {
        synchronized (state) {
            return new JSONObject(state.attributes);
        }
    }

    public void setAttributes(JSONObject attributes, final StatusListener listener) {
        synchronized (state) {
            state.attributes = attributes == null ? "{}" : attributes.toString();
        }
        HandlerUtil.postMain(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    public synchronized void addListener(ChannelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ChannelListener listener) {
        listeners.remove(listener);
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    /** Tells the other identities' views that this user is typing; it ends after 5 seconds. */
    public void typing() {
        final List<Channel> views;
        synchronized (state) {
            views = new ArrayList<>(state.views);
        }
        final Member member = new Member(identity);
        for (final Channel view : views) {
            if (identity.equals(view.identity)) {
                continue;
            }
            HandlerUtil.postMain(() -> {
                for (ChannelListener l : view.listenersSnapshot()) {
                    l.onTypingStarted(view, member);
                }
            });
            HandlerUtil.postMainDelayed(() -> {
                for (ChannelListener l : view.listenersSnapshot()) {
                    l.onTypingEnded(view, member);
                }
            }, TYPING_TIMEOUT_MS);
        }
    }

    void notifyMessageAdded(final Message message) {
        HandlerUtil.postMain(() -> {
            for (ChannelListener l : listenersSnapshot()) {
                l.onMessageAdded(message);
            }
        });
    }

    private synchronized List<ChannelListener> listenersSnapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public String toString() {
        return "Channel{sid=" + state.sid + ", uniqueName=" + state.uniqueName + "}";
    }
}
