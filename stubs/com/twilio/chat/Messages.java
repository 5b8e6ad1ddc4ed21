// Stand-in written for this project: replaces the Twilio Chat SDK's Messages
// (com.twilio.chat.Messages): the message list of one channel of the chat service (ChatStore).
package com.twilio.chat;

import com.twilio.chat.internal.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class Messages {
    private final Channel channel;
    private long lastConsumedIndex = -1;

    Messages(Channel channel) {
        this.channel = channel;
    }

    /**
     * Stores the message with the next index (0, 1, 2, ...) and the sender's identity as author,
     * reports it to the callback, then to the listeners of every client's view of the channel (see
     * ChatStore.add, which also pushes it to the other members).
     */
    public void sendMessage(Message.Options options, final CallbackListener<Message> listener) {
        if (options == null || options.body == null) {
            final ErrorInfo error = new ErrorInfo(ErrorInfo.INVALID_ARGUMENT, "message body is missing");
            HandlerUtil.postMain(() -> listener.onError(error));
            return;
        }
        final Message message = channel.store().add(channel.state(), channel.identity(), options.body,
                options.attributes == null ? null : options.attributes.toString());
        HandlerUtil.postMain(() -> {
            if (listener != null) {
                listener.onSuccess(message);
            }
        });
    }

    /** The last count messages, oldest first. */
    public void getLastMessages(int count, final CallbackListener<List<Message>> listener) {
        final List<Message> result;
        ChatStore.ChannelState state = channel.state();
        synchronized (state) {
            int size = state.messages.size();
            int from = Math.max(0, size - Math.max(0, count));
            result = new ArrayList<>(state.messages.subList(from, size));
        }
        HandlerUtil.postMain(() -> listener.onSuccess(result));
    }

    /** At most count messages with an index up to and including index, oldest first. */
    public void getMessagesBefore(long index, int count, final CallbackListener<List<Message>> listener) {
        final List<Message> result;
        ChatStore.ChannelState state = channel.state();
        synchronized (state) {
            int end = (int) Math.max(0, Math.min(state.messages.size(), index + 1));
            int from = Math.max(0, end - Math.max(0, count));
            result = new ArrayList<>(state.messages.subList(from, end));
        }
        HandlerUtil.postMain(() -> listener.onSuccess(result));
    }

    /** Marks every stored message as read by this client; the result is the unread count, 0. */
    public void setAllMessagesConsumedWithResult(final CallbackListener<Long> listener) {
        ChatStore.ChannelState state = channel.state();
        synchronized (state) {
            lastConsumedIndex = state.messages.size() - 1;
        }
        HandlerUtil.postMain(() -> listener.onSuccess(0L));
    }
}
