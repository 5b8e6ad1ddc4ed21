/*
 * Identifies a passenger list request by a single drivingId string, stored as given with no
 * validation.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetPassengerListRequest
    extends AbstractRequestType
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
