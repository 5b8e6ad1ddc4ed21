/*
 * Request that adds only a vehicleId string to AbstractRequestType, stored and read through a
 * plain accessor pair and null until set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetRealtimeDrivingInfoRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String vehicleId;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String value) {
        this.vehicleId = value;
    }

}
