/*
 * Request for nearby drivers. It combines a type code, a distance bound, a prepaid flag, a
 * passenger count and a time slot with departure and destination coordinates. Route and waypoint
 * details travel as raw XML strings, which are stored unparsed. Every field is boxed or a
 * reference, so any of them may be null if the caller skips its setter.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class SearchRealtimeDriverRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected Integer type;
    /**
     * Integer with no unit or range fixed by this class; zero or negative values are accepted.
     */
    protected Integer distanceBound;
    protected Boolean isPrePaid;
    protected Integer totalPeople;
    /**
     * Stored as an opaque string; well-formedness is not checked here.
     */
    protected String routeInfoXml;
    protected Integer timeSlot;
    protected CoordinateType departure;
    protected CoordinateType destination;
    /**
     * Waypoints go here as XML text, whereas departure and destination are structured
     * CoordinateType objects.
     */
    protected String waypointInfoXml;

    public Integer getType() {
        return type;
    }

    public void setType(Integer value) {
        this.type = value;
    }

    public Integer getDistanceBound() {
        return distanceBound;
    }

    public void setDistanceBound(Integer value) {
        this.distanceBound = value;
    }

    /**
     * May return null; unboxing it in a condition throws NullPointerException when unset.
     */
    public Boolean isIsPrePaid() {
        return isPrePaid;
    }

    public void setIsPrePaid(Boolean value) {
        this.isPrePaid = value;
    }

    public Integer getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(Integer value) {
        this.totalPeople = value;
    }

    public String getRouteInfoXml() {
        return routeInfoXml;
    }

    public void setRouteInfoXml(String value) {
        this.routeInfoXml = value;
    }

    public Integer getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(Integer value) {
        this.timeSlot = value;
    }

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

    public String getWaypointInfoXml() {
        return waypointInfoXml;
    }

    public void setWaypointInfoXml(String value) {
        this.waypointInfoXml = value;
    }

}
