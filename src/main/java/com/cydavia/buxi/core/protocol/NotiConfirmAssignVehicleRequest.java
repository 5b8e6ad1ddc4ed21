/*
 * Request carrying a drivingId string. Unlike the user requests here, it extends
 * AbstractExternalRequestType, so it builds on the external request base.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class NotiConfirmAssignVehicleRequest
    extends AbstractExternalRequestType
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
