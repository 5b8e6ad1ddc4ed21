/*
 * Holds one drivingId string on the external request base type; no format is enforced, and an
 * unset id reads as null.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * 운행 완료 요청
 */
public class CompleteDrivingServiceRequest extends AbstractExternalRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String drivingId;

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

}
