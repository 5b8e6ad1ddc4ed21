/*
 * Request wrapping one model ReservationType. The object is held by reference, so changes made to
 * it after setReservation show through this request.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.ReservationType;

import java.io.Serializable;

public class RealtimeRentReservationRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected ReservationType reservation;

    public ReservationType getReservation() {
        return reservation;
    }

    public void setReservation(ReservationType value) {
        this.reservation = value;
    }

}
