/*
 * Event with an isHistory flag; the no-argument constructor leaves it at the default, false.
 */
package com.cydavia.buxi.user.common.event;

public class RefreshTicketListEvent {
    public boolean isHistory;

    public RefreshTicketListEvent() {
    }

    public RefreshTicketListEvent(boolean isHistory) {
        this.isHistory = isHistory;
    }
}
