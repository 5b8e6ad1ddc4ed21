/*
 * Request that carries one CoordinateType location besides AbstractRequestType's fields. The
 * setter stores the given reference and the getter returns it, so later changes to that object
 * show through the request.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class SetRealtimeVehicleLocationRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected CoordinateType location;

    public CoordinateType getLocation() {
        return location;
    }

    public void setLocation(CoordinateType value) {
        this.location = value;
    }

}
