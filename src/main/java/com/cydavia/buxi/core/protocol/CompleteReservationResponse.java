/*
 * Returns the finished RentReservation along with a mileage figure as a Double. Both are null
 * until set, so callers must check mileage before unboxing it to a primitive.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;

public class CompleteReservationResponse extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected RentReservation rentReservation;
    protected Double mileage;

    public RentReservation getRentReservation() {
        return rentReservation;
    }

    public void setRentReservation(RentReservation value) {
        this.rentReservation = value;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double value) {
        this.mileage = value;
    }

}
