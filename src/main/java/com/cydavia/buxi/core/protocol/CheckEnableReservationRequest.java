/*
 * Carries one BaseReservationType to be tested for whether it can be booked; the reservation is
 * stored as given and is null until set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.BaseReservationType;

import java.io.Serializable;

public class CheckEnableReservationRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected BaseReservationType reservation;

    public BaseReservationType getReservation() {
        return reservation;
    }

    public void setReservation(BaseReservationType value) {
        this.reservation = value;
    }

}
