/*
 * Holds one set of limits and settings: eight Integer limits, a primitive exchange rate, a version
 * string and four nested holder objects, one of which holds a further list of Unit entries. Unlike
 * the other model classes here, it does not extend Entity. The outer fields, Deadline and
 * StandbyReservation use plain getter and setter pairs. The two list-holding classes expose their
 * lists only through a getter that creates an empty list on its first call. All nested classes are
 * static, so each can be built without an outer instance.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCommonMaster
    implements Serializable
{
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * The eight limit fields are Integer wrappers, so an unset limit reads as null rather than 0,
     * and callers must decide what null means before unboxing.
     */
    protected Integer limitPerson;
    protected Integer limitRealTimePerson;
    protected Integer limitLuggageCnt;
    protected Integer limitReservationSameTimeCnt;
    protected Integer limitReservationDepartureYmdCnt;
    protected Integer limitReservationOverDay;
    protected Integer limitReservationWithinHour;
    protected Integer limitNearReservationDistance;
    /**
     * Unlike the limits, this is a primitive double. It is never null and reads 0.0 until set, so
     * a never-set rate cannot be told apart from a stored 0.0.
     */
    protected double dollarExchangeRate;
    protected String priceMasterVersion;
    /**
     * None of the four nested objects is created here. Each getter returns null until its setter
     * runs, so getDeadline().getReservation() on a fresh instance throws NullPointerException.
     */
    protected Deadline deadline;
    protected StandbyReservation standbyReservation;
    protected CharterVehicleModel charterVehicleModel;
    protected EnableReservationAfterAssign enableReservationAfterAssign;

    public Integer getLimitPerson() {
        return limitPerson;
    }

    public void setLimitPerson(Integer limitPerson) {
        this.limitPerson = limitPerson;
    }

    public Integer getLimitRealTimePerson() {
        return limitRealTimePerson;
    }

    public void setLimitRealTimePerson(Integer limitRealTimePerson) {
        this.limitRealTimePerson = limitRealTimePerson;
    }

    public Integer getLimitLuggageCnt() {
        return limitLuggageCnt;
    }

    public void setLimitLuggageCnt(Integer limitLuggageCnt) {
        this.limitLuggageCnt = limitLuggageCnt;
    }

    public Integer getLimitReservationSameTimeCnt() {
        return limitReservationSameTimeCnt;
    }

    public void setLimitReservationSameTimeCnt(Integer limitReservationSameTimeCnt) {
        this.limitReservationSameTimeCnt = limitReservationSameTimeCnt;
    }

    public Integer getLimitReservationDepartureYmdCnt() {
        return limitReservationDepartureYmdCnt;
    }

    public void setLimitReservationDepartureYmdCnt(Integer limitReservationDepartureYmdCnt) {
        this.limitReservationDepartureYmdCnt = limitReservationDepartureYmdCnt;
    }

    public Integer getLimitReservationOverDay() {
        return limitReservationOverDay;
    }

    public void setLimitReservationOverDay(Integer limitReservationOverDay) {
        this.limitReservationOverDay = limitReservationOverDay;
    }

    public Integer getLimitReservationWithinHour() {
        return limitReservationWithinHour;
    }

    public void setLimitReservationWithinHour(Integer limitReservationWithinHour) {
        this.limitReservationWithinHour = limitReservationWithinHour;
    }
    public Integer getLimitNearReservationDistance() {
        return limitNearReservationDistance;
    }

    public void setLimitNearReservationDistance(Integer limitNearReservationDistance) {
        this.limitNearReservationDistance = limitNearReservationDistance;
    }

    public double getDollarExchangeRate() {
        return dollarExchangeRate;
    }

    public void setDollarExchangeRate(double dollarExchangeRate) {
        this.dollarExchangeRate = dollarExchangeRate;
    }

    public String getPriceMasterVersion() {
        return priceMasterVersion;
    }

    public void setPriceMasterVersion(String priceMasterVersion) {
        this.priceMasterVersion = priceMasterVersion;
    }

    public Deadline getDeadline() {
        return deadline;
    }

    public void setDeadline(Deadline deadline) {
        this.deadline = deadline;
    }

    public StandbyReservation getStandbyReservation() {
        return standbyReservation;
    }

    public void setStandbyReservation(StandbyReservation standbyReservation) {
        this.standbyReservation = standbyReservation;
    }

    public CharterVehicleModel getCharterVehicleModel() {
        return charterVehicleModel;
    }

    public void setCharterVehicleModel(CharterVehicleModel charterVehicleModel) {
        this.charterVehicleModel = charterVehicleModel;
    }

    public EnableReservationAfterAssign getEnableReservationAfterAssign() {
        return enableReservationAfterAssign;
    }

    public void setEnableReservationAfterAssign(EnableReservationAfterAssign enableReservationAfterAssign) {
        this.enableReservationAfterAssign = enableReservationAfterAssign;
    }

    public static class CharterVehicleModel
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * No setter exists for unit, so entries are added by changing the list that getUnit
         * returns.
         */
        protected List<VehicleInfoType> unit;

        /**
         * Creates and stores an empty list on the first call. This getter therefore never returns
         * null, every later call returns the same list, and edits to that list change this
         * instance.
         */
        public List<VehicleInfoType> getUnit() {
            if (unit == null) {
                unit = new ArrayList<VehicleInfoType>();
            }
            return this.unit;
        }

    }
    /**
     * Holds two independent Integer values, both null until set, and no relation between
     * reservation and assignVehicle is checked.
     */
    public static class Deadline
        implements Serializable
    {
        private final static long serialVersionUID = -6026937020915831338L;
        protected Integer reservation;
        protected Integer assignVehicle;

        public Integer getReservation() {
            return reservation;
        }

        public void setReservation(Integer reservation) {
            this.reservation = reservation;
        }

        public Integer getAssignVehicle() {
            return assignVehicle;
        }

        public void setAssignVehicle(Integer assignVehicle) {
            this.assignVehicle = assignVehicle;
        }

    }
    public static class StandbyReservation
        implements Serializable
    {
        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * This has the same field name as in Deadline but is a separate class and value, so
         * setting one leaves the other unchanged.
         */
        protected Integer assignVehicle;

        public Integer getAssignVehicle() {
            return assignVehicle;
        }

        public void setAssignVehicle(Integer assignVehicle) {
            this.assignVehicle = assignVehicle;
        }

    }
    public static class EnableReservationAfterAssign
        implements Serializable
    {
        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * The three Integer values and the unit list are independent, and nothing here checks
         * fromAirport, toAirport or distance against the isFromAirport flags of the units.
         */
        protected Integer fromAirport;
        protected Integer toAirport;
        protected Integer distance;
        protected List<Unit> unit;

        public Integer getFromAirport() {
            return fromAirport;
        }

        public void setFromAirport(Integer fromAirport) {
            this.fromAirport = fromAirport;
        }

        public Integer getToAirport() {
            return toAirport;
        }

        public void setToAirport(Integer toAirport) {
            this.toAirport = toAirport;
        }

        public Integer getDistance() {
            return distance;
        }

        public void setDistance(Integer distance) {
            this.distance = distance;
        }

        /**
         * Uses the same lazy creation as CharterVehicleModel.getUnit: an empty ArrayList is stored
         * on the first call, and callers add Unit entries to the returned list.
         */
        public List<Unit> getUnit() {
            if (unit == null) {
                unit = new ArrayList<Unit>();
            }
            return this.unit;
        }

        public static class Unit
            implements Serializable
        {
            private final static long serialVersionUID = -6026937020915831338L;
            protected String serviceCode;
            protected Boolean isFromAirport;
            protected Integer disabledTime;

            public String getServiceCode() {
                return serviceCode;
            }

            public void setServiceCode(String serviceCode) {
                this.serviceCode = serviceCode;
            }

            /**
             * This is a Boolean wrapper read through an isIs accessor, so it can be null, and
             * using it in a condition without a null check throws NullPointerException.
             */
            public Boolean isIsFromAirport() {
                return isFromAirport;
            }

            public void setIsFromAirport(Boolean isFromAirport) {
                this.isFromAirport = isFromAirport;
            }

            public Integer getDisabledTime() {
                return disabledTime;
            }

            public void setDisabledTime(Integer disabledTime) {
                this.disabledTime = disabledTime;
            }
        }
    }
}
