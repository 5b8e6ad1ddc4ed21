package com.cydavia.buxi.user.chat.twilio;

/**
 * JSON attributes of a chat channel: {"lastMessage": "..."}. Only the fields declared here survive
 * a read and write back through this class.
 */
public class ChannelAttribute {
    /**
     * Text of the last message sent in the channel; null (left out of the JSON) when none.
     */
    private String lastMessage;

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
