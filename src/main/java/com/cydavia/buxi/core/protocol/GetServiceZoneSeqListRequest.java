/*
 * Request carrying one service code String, stored as given without trimming or validation, on top
 * of whatever AbstractRequestType holds.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetServiceZoneSeqListRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String		  serviceCode;

    public String getServiceCode()
    {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }
}
