/*
 * Response that adds a single drivingId string, read and written through a plain getter and setter
 * and null until set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SimpleRentReservationResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String drivingId;

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

}
