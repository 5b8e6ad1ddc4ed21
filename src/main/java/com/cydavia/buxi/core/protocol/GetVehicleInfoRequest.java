/*
 * Request naming one vehicle by its string vehicleId; nothing here checks that the value is set or
 * non-empty.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetVehicleInfoRequest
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
