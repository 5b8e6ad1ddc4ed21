package com.cydavia.buxi.user.common.event;

/**
 * Posted by the rating screen when it opens: the ride's realtime matching is over.
 */
public class RealtimeMatchingCompleteEvent {
    public final boolean isComplete;

    public RealtimeMatchingCompleteEvent(boolean isComplete) {
        this.isComplete = isComplete;
    }
}
