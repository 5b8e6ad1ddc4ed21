/*
 * Wraps a single RentReservation as the reply to a schedule change, on the external response base
 * type; the field stays null until setRentReservation is called.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;

public class ChangeReservationScheduleResponse extends AbstractExtenalResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected RentReservation rentReservation;

    public RentReservation getRentReservation() {
        return rentReservation;
    }

    public void setRentReservation(RentReservation value) {
        this.rentReservation = value;
    }

}
