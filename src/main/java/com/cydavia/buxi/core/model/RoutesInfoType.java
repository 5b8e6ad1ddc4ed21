/*
 * Describes a route request: departure and destination points, an optional nested WayPoints
 * holder, string options for search, prediction and toll car type, and a prediction time. The
 * outer class exposes plain getters and setters. Because wayPoints itself starts null, a caller
 * first sets a WayPoints instance and then adds intermediate points through
 * getWayPoints().getWayPoint(), whose list is created lazily.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutesInfoType implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected PointType departure;

    protected PointType destination;

    protected RoutesInfoType.WayPoints wayPoints;

    protected String searchOption;

    protected String predictionType;

    protected String tollgateCarType;

    protected Date predictionTime;

    public PointType getDeparture() {
        return departure;
    }

    public void setDeparture(PointType value) {
        this.departure = value;
    }

    public PointType getDestination() {
        return destination;
    }

    public void setDestination(PointType value) {
        this.destination = value;
    }


    public WayPoints getWayPoints() {
        return wayPoints;
    }


    /**
     * Replaces the whole holder; the points already in a previous WayPoints stay with that object
     * and are not carried over.
     */
    public void setWayPoints(WayPoints value) {
        this.wayPoints = value;
    }


    public String getSearchOption() {
        return searchOption;
    }


    public void setSearchOption(String value) {
        this.searchOption = value;
    }

    public String getPredictionType() {
        return predictionType;
    }


    public void setPredictionType(String value) {
        this.predictionType = value;
    }


    public String getTollgateCarType() {
        return tollgateCarType;
    }


    public void setTollgateCarType(String value) {
        this.tollgateCarType = value;
    }


    public Date getPredictionTime() {
        return predictionTime;
    }


    public void setPredictionTime(Date value) {
        this.predictionTime = value;
    }




    public static class WayPoints implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;

        protected List<PointType> wayPoint;


        /**
         * Creates an empty ArrayList on the first call when the field is null, then returns the
         * field itself rather than a copy. There is no setter, so callers fill the list by adding
         * to the result: after two add calls, a later getWayPoint().size() gives 2.
         */
        public List<PointType> getWayPoint() {
            if (wayPoint == null) {
                wayPoint = new ArrayList<PointType>();
            }
            return this.wayPoint;
        }

    }

}
