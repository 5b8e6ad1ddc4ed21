/*
 * Callbacks for chat channel events: messages and members being added, updated or deleted, typing
 * starting and ending, and channel synchronization changes, each receiving the affected SDK
 * object.
 */
package com.cydavia.buxi.user.chat.twilio;

import com.twilio.chat.Channel;
import com.twilio.chat.Member;
import com.twilio.chat.Message;

public interface ChannelListener {
    void onMessageAdded(Message message);

    void onMessageUpdated(Message message);

    void onMessageDeleted(Message message);

    void onMemberAdded(Member member);

    void onMemberUpdated(Member member);

    void onMemberDeleted(Member member);

    void onTypingStarted(Member member);

    void onTypingEnded(Member member);

    void onSynchronizationChanged(Channel channel);
}
