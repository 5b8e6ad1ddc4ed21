/*
 * Holds a service code with departure and destination CoordinateType points for a service-zone
 * check. The fields are independent and null until set. Both coordinates share one type, so
 * swapped setDeparture and setDestination calls still compile without any warning.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class CheckServiceZoneRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String serviceCode;
    protected CoordinateType departure;
    protected CoordinateType destination;

    public CoordinateType getDeparture() {
        return departure;
    }

    public void setDeparture(CoordinateType value) {
        this.departure = value;
    }

    public CoordinateType getDestination() {
        return destination;
    }

    public void setDestination(CoordinateType value) {
        this.destination = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

}
