package com.cydavia.buxi.user.common.event;

/**
 * Posted when a chat message arrives or the chat login finishes, so screens can update their
 * unread counts. Has no fields; receivers tell it apart only by its type.
 */
public class UnreadMessageCountEvent {
}
