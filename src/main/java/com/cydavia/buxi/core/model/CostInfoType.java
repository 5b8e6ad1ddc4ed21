package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Cost estimate for a route. preBooking and realTime hold the two price sets; route is the GeoJSON
 * of the predicted route as text.
 */
public class CostInfoType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed; callers unbox it, so the server must always send it.
     */
    protected Boolean isServiceAvailable;
    /**
     * Currency code, compared with AbstractCardVCO.CURRENCY_CODE values.
     */
    protected Integer currency;
    /**
     * Predicted travel time in seconds.
     */
    protected Integer totalTime;
    /**
     * GeoJSON FeatureCollection as text; RouteModel parses it.
     */
    protected String route;
    protected PreBookingCostType preBooking;
    protected RealTimeCostType realTime;

    public Boolean isIsServiceAvailable() {
        return isServiceAvailable;
    }

    public void setIsServiceAvailable(Boolean value) {
        this.isServiceAvailable = value;
    }

    public Integer getCurrency() {
        return currency;
    }

    public void setCurrency(Integer value) {
        this.currency = value;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer value) {
        this.totalTime = value;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String value) {
        this.route = value;
    }

    public PreBookingCostType getPreBooking() {
        return preBooking;
    }

    public void setPreBooking(PreBookingCostType value) {
        this.preBooking = value;
    }

    public RealTimeCostType getRealTime() {
        return realTime;
    }

    public void setRealTime(RealTimeCostType value) {
        this.realTime = value;
    }

}
