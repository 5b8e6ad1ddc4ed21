/*
 * Request that describes a trip by departure, destination and intermediate coordinates, plus a
 * date and a time-slot code. The endpoints, date and code are set directly. Waypoints are appended
 * to the list the getter returns, in the order the caller adds them.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutePredictionRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected CoordinateType departure;
    protected CoordinateType destination;
    /**
     * No setter. It is null until getWayPoint first runs, then holds the same ArrayList from then
     * on.
     */
    protected List<CoordinateType> wayPoint;
    /**
     * The getter returns the very Date object that was set, so changing that object afterwards
     * also changes this request.
     */
    protected Date departureYmd;
    protected Integer timeslotCode;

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

    /**
     * A null field is replaced with an empty ArrayList on first call. The live list is returned,
     * so adding to it changes the request.
     */
    public List<CoordinateType> getWayPoint() {
        if (wayPoint == null) {
            wayPoint = new ArrayList<CoordinateType>();
        }
        return this.wayPoint;
    }

    public Date getDepartureYmd() {
        return departureYmd;
    }

    public void setDepartureYmd(Date value) {
        this.departureYmd = value;
    }

    public Integer getTimeslotCode() {
        return timeslotCode;
    }

    public void setTimeslotCode(Integer value) {
        this.timeslotCode = value;
    }

}
