/*
 * Request for one or more reservations under a single drivingId. Each nested Reservation bundles a
 * departure, a destination and waypoints as CoordinateType values, plus a route-info XML string, a
 * group flag, an adult count and the passenger's language, email, name and phone number. The two
 * list properties have no setters: callers get each list through its getter and add to it in
 * place.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleRentReservationRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    /**
     * Stays null until getReservation is first called, so a request built without calling that
     * getter carries a null list rather than an empty one.
     */
    protected List<Reservation> reservation;
    protected String drivingId;

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    /**
     * On first call this creates an empty ArrayList, then it returns the live list itself, so any
     * entries a caller adds go straight into the request.
     */
    public List<Reservation> getReservation() {
        if (reservation == null) {
            reservation = new ArrayList<Reservation>();
        }
        return this.reservation;
    }

    /**
     * One reservation entry; several can be queued in the outer list.
     */
    public static class Reservation
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected CoordinateType departure;
        protected CoordinateType destination;
        protected List<CoordinateType> wayPoint;
        protected String routeInfoXml;
        protected Boolean isGroup;
        protected Integer adultCnt;
        protected String language;
        protected String email;
        protected String name;
        protected String phoneNo;

        public CoordinateType getDestination() {
            return destination;
        }

        public void setDestination(CoordinateType value) {
            this.destination = value;
        }

        /**
         * Lazily created like the outer list; the returned list is live, so waypoints are added to
         * it in place.
         */
        public List<CoordinateType> getWayPoint() {
            if (wayPoint == null) {
                wayPoint = new ArrayList<CoordinateType>();
            }
            return this.wayPoint;
        }

        public String getRouteInfoXml() {
            return routeInfoXml;
        }

        public void setRouteInfoXml(String value) {
            this.routeInfoXml = value;
        }

        /**
         * Named isIsGroup after the isGroup field; it returns the boxed Boolean, which is null
         * when never set, so unboxing it in a condition throws NullPointerException.
         */
        public Boolean isIsGroup() {
            return isGroup;
        }

        public void setIsGroup(Boolean value) {
            this.isGroup = value;
        }

        public Integer getAdultCnt() {
            return adultCnt;
        }

        public void setAdultCnt(Integer value) {
            this.adultCnt = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String value) {
            this.language = value;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String value) {
            this.email = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String value) {
            this.phoneNo = value;
        }

        public CoordinateType getDeparture() {
            return departure;
        }

        public void setDeparture(CoordinateType value) {
            this.departure = value;
        }

    }

}
