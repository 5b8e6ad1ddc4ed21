/*
 * Event carrying one ticket number in a public field.
 */
package com.cydavia.buxi.user.common.event;

public class TicketCancelledEvent {
    public String ticketNo;

    public TicketCancelledEvent(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
