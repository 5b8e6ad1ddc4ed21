/*
 * Returns a vehicle location as a single CoordinateType point, stored by reference and null until
 * setPoint is called.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class CheckVehicleLocationResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected CoordinateType point;

    public CoordinateType getPoint() {
        return point;
    }

    public void setPoint(CoordinateType value) {
        this.point = value;
    }

}
