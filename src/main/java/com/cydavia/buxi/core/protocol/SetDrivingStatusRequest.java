/*
 * Request that pairs one driving id string with one integer status code. The code is stored as
 * given, with no check against a set of allowed values.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetDrivingStatusRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String drivingId;
    /**
     * Boxed, so it stays null until setStatusCode runs.
     */
    protected Integer statusCode;

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

}
