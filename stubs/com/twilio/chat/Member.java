// Stand-in written for this project: replaces the Twilio Chat SDK's Member
// (com.twilio.chat.Member), a participant of an in-process channel, known by its identity.
package com.twilio.chat;

import com.twilio.chat.internal.HandlerUtil;

public class Member {
    public enum UpdateReason {
        LAST_CONSUMED_MESSAGE_INDEX,
        ATTRIBUTES
    }

    private final String identity;

    Member(String identity) {
        this.identity = identity;
    }

    String identity() {
        return identity;
    }

    public void getUserDescriptor(final CallbackListener<UserDescriptor> listener) {
        final UserDescriptor descriptor = new UserDescriptor(identity);
        HandlerUtil.postMain(() -> listener.onSuccess(descriptor));
    }
}
