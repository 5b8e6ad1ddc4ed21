/*
 * Finished rides reuse VehicleMoving's binding without change.
 */
package com.cydavia.buxi.user.ticket.view;

class RidingComplete extends VehicleMoving {
    RidingComplete(TicketView ticketView) {
        super(ticketView);
    }
}
