/*
 * Carries the inputs of a price master request: departure and destination coordinates, a service
 * code, a priceMasterVersion string and a departure date. Each value is stored exactly as given.
 * The coordinate objects and the Date are kept by reference, so changing them after setting also
 * changes the request.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;
import java.util.Date;

public class GetPriceMasterRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected CoordinateType departure;
    protected CoordinateType destination;
    protected String serviceCode;
    protected String priceMasterVersion;
    protected Date departureYmd;

    public CoordinateType getDeparture() {
        return departure;
    }

    public void setDeparture(CoordinateType value) {
        this.departure = value;
    }

    public CoordinateType getDestination() {
        return destination;
    }

    public void setDestination(CoordinateType value) {
        this.destination = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    public String getPriceMasterVersion() {
        return priceMasterVersion;
    }

    public void setPriceMasterVersion(String value) {
        this.priceMasterVersion = value;
    }

    public Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }

}
