/*
 * Request with a service code and a departure date, both nullable and unvalidated. The Date is
 * held by reference, so later changes to the passed object are visible through this request.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetServiceZoneRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String		  serviceCode;
    protected java.util.Date  departureYmd;

    public String getServiceCode()
    {
        return serviceCode;
    }

    public void setServiceCode(String value)
    {
        this.serviceCode = value;
    }

    public java.util.Date getDepartureYmd()
    {
        return departureYmd;
    }

    public void setDepartureYmd(java.util.Date value)
    {
        this.departureYmd = value;
    }
}
