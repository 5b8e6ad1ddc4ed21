/*
 * Describes one passenger in three independent parts: RideInfo for boarding order, sharing and
 * times, UserInfo for the rider's personal details, and ReservationInfo for the booked trip with
 * its counts, prices and flags. Each part is a static nested Serializable class, held by reference
 * and set through plain setters, so any of the three may be null. Some data appears in more than
 * one part: phoneNo and language are in both UserInfo and ReservationInfo, and statusCode is in
 * both RideInfo and ReservationInfo. Nothing here keeps these copies in agreement.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.Date;

public class PassengerType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    /**
     * Each part is optional, so readers should null-check it before calling its getters.
     */
    protected PassengerType.RideInfo rideInfo;
    protected PassengerType.UserInfo userInfo;
    protected PassengerType.ReservationInfo reservationInfo;

    public PassengerType.RideInfo getRideInfo() {
        return rideInfo;
    }

    public void setRideInfo(PassengerType.RideInfo value) {
        this.rideInfo = value;
    }

    public PassengerType.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PassengerType.UserInfo value) {
        this.userInfo = value;
    }

    public PassengerType.ReservationInfo getReservationInfo() {
        return reservationInfo;
    }

    public void setReservationInfo(PassengerType.ReservationInfo value) {
        this.reservationInfo = value;
    }

    /**
     * Inside this class, UserInfo means this nested type, not
     * com.cydavia.buxi.core.model.UserInfo, which other responses in the package use.
     */
    public static class UserInfo
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected String userId;
        protected String lastName;
        protected String firstName;
        /**
         * Stored separately from ReservationInfo.phoneNo; setting one does not change the other.
         */
        protected String phoneNo;
        /**
         * Kept as a boxed Integer, so null means unset, and auto-unboxing it to int throws
         * NullPointerException.
         */
        protected Integer genderCode;
        /**
         * country and language are free strings; this language is separate from
         * ReservationInfo.language.
         */
        protected String country;
        protected String language;
        /**
         * useCount is also boxed and can be null, so callers that compute with it must give it a
         * default first.
         */
        protected Integer useCount;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String value) {
            this.userId = value;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String value) {
            this.lastName = value;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String value) {
            this.firstName = value;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String value) {
            this.phoneNo = value;
        }

        public Integer getGenderCode() {
            return genderCode;
        }

        public void setGenderCode(Integer value) {
            this.genderCode = value;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String value) {
            this.country = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String value) {
            this.language = value;
        }

        public Integer getUseCount() {
            return useCount;
        }

        public void setUseCount(Integer value) {
            this.useCount = value;
        }

    }

    /**
     * Holds the booked trip: places, party and luggage counts, pricing text, codes and flags.
     * Every field is a boxed type or a String, so any of them may be null when the sender left it
     * out.
     */
    public static class ReservationInfo
        implements Serializable
    {

        /**
         * Same value as the other classes here; changing it makes previously serialized
         * ReservationInfo objects fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = -6026937020915831338L;
        /**
         * Place names are kept twice, in a plain form and a Kor form, and coordinates are kept as
         * strings; nothing here parses or cross-checks them.
         */
        protected String departure;
        protected String destination;
        protected String departureKor;
        protected String destinationKor;
        protected String departureCoord;
        protected String destinationCoord;
        protected String detailAddress;
        /**
         * Party size is split into adultCnt, childCnt and toddlerCnt. A total such as 2 adults, 1
         * child and 0 toddlers = 3 riders must be summed by the caller after replacing any null
         * with 0.
         */
        protected Integer adultCnt;
        protected Integer childCnt;
        protected Integer toddlerCnt;
        protected Integer carSeatCnt;
        /**
         * Luggage is counted in three sizes kept separately; 1 big, 2 medium and 0 small make
         * three pieces only when the caller adds them up.
         */
        protected Integer bigLuggageCnt;
        protected Integer mediumLuggageCnt;
        protected Integer smallLuggageCnt;
        protected String flightNo;
        protected String etc;
        /**
         * Separate from RideInfo.statusCode, so the two can hold different values.
         */
        protected Integer statusCode;
        protected String comments;
        /**
         * payPriceXml and extraPayPriceXml are opaque strings stored as set; no parsing happens in
         * this class.
         */
        protected String payPriceXml;
        protected String extraPayPriceXml;
        /**
         * Kept as a String, so two versions must be compared with equals, not ==.
         */
        protected String priceMasterVersion;
        /**
         * timeslotCode, reservationType, rentTime and payType are boxed Integers, so a switch on a
         * null one throws NullPointerException.
         */
        protected Integer timeslotCode;
        protected Integer reservationType;
        protected Integer rentTime;
        protected Integer payType;
        /**
         * phoneNo and safetyPhoneNo are two distinct numbers stored side by side, and phoneNo here
         * is independent of UserInfo.phoneNo.
         */
        protected String phoneNo;
        protected String safetyPhoneNo;
        protected String actualUserName;
        protected String language;
        protected String receiptNo;
        /**
         * The three flags are boxed Booleans read through isIsGroup, isIsStandbyReservation and
         * isIsStandbyConfirm. A null flag makes if (info.isIsGroup()) throw NullPointerException,
         * while Boolean.TRUE.equals(info.isIsGroup()) treats null as false.
         */
        protected Boolean isGroup;
        protected Boolean isStandbyReservation;
        protected Boolean isStandbyConfirm;
        protected String serviceCode;
        /**
         * waypointInfoXml, like the price strings, is stored and returned unchanged.
         */
        protected String waypointInfoXml;

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String value) {
            this.receiptNo = value;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String value) {
            this.departure = value;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String value) {
            this.destination = value;
        }

        public String getDepartureKor() {
            return departureKor;
        }

        public void setDepartureKor(String value) {
            this.departureKor = value;
        }

        public String getDestinationKor() {
            return destinationKor;
        }

        public void setDestinationKor(String value) {
            this.destinationKor = value;
        }

        public String getDepartureCoord() {
            return departureCoord;
        }

        public void setDepartureCoord(String value) {
            this.departureCoord = value;
        }

        public String getDestinationCoord() {
            return destinationCoord;
        }

        public void setDestinationCoord(String value) {
            this.destinationCoord = value;
        }

        public Integer getAdultCnt() {
            return adultCnt;
        }

        public void setAdultCnt(Integer value) {
            this.adultCnt = value;
        }

        public Integer getChildCnt() {
            return childCnt;
        }

        public void setChildCnt(Integer value) {
            this.childCnt = value;
        }

        public Integer getToddlerCnt() {
            return toddlerCnt;
        }

        public void setToddlerCnt(Integer value) {
            this.toddlerCnt = value;
        }

        public Integer getCarSeatCnt() {
            return carSeatCnt;
        }

        public void setCarSeatCnt(Integer value) {
            this.carSeatCnt = value;
        }

        public Integer getBigLuggageCnt() {
            return bigLuggageCnt;
        }

        public void setBigLuggageCnt(Integer value) {
            this.bigLuggageCnt = value;
        }

        public Integer getMediumLuggageCnt() {
            return mediumLuggageCnt;
        }

        public void setMediumLuggageCnt(Integer value) {
            this.mediumLuggageCnt = value;
        }

        public Integer getSmallLuggageCnt() {
            return smallLuggageCnt;
        }

        public void setSmallLuggageCnt(Integer value) {
            this.smallLuggageCnt = value;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String value) {
            this.flightNo = value;
        }

        public String getEtc() {
            return etc;
        }

        public void setEtc(String value) {
            this.etc = value;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(Integer value) {
            this.statusCode = value;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String value) {
            this.comments = value;
        }

        public String getPayPriceXml() {
            return payPriceXml;
        }

        public void setPayPriceXml(String value) {
            this.payPriceXml = value;
        }

        public String getExtraPayPriceXml() {
            return extraPayPriceXml;
        }

        public void setExtraPayPriceXml(String value) {
            this.extraPayPriceXml = value;
        }

        public String getPriceMasterVersion() {
            return priceMasterVersion;
        }

        public void setPriceMasterVersion(String value) {
            this.priceMasterVersion = value;
        }

        public Integer getTimeslotCode() {
            return timeslotCode;
        }

        public void setTimeslotCode(Integer value) {
            this.timeslotCode = value;
        }

        public Integer getReservationType() {
            return reservationType;
        }

        public void setReservationType(Integer value) {
            this.reservationType = value;
        }

        public Integer getRentTime() {
            return rentTime;
        }

        public void setRentTime(Integer value) {
            this.rentTime = value;
        }

        public Integer getPayType() {
            return payType;
        }

        public void setPayType(Integer value) {
            this.payType = value;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String value) {
            this.phoneNo = value;
        }

        public String getSafetyPhoneNo() {
            return safetyPhoneNo;
        }

        public void setSafetyPhoneNo(String value) {
            this.safetyPhoneNo = value;
        }

        public String getActualUserName() {
            return actualUserName;
        }

        public void setActualUserName(String value) {
            this.actualUserName = value;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String value) {
            this.language = value;
        }

        public Boolean isIsGroup() {
            return isGroup;
        }

        public void setIsGroup(Boolean value) {
            this.isGroup = value;
        }

        public Boolean isIsStandbyReservation() {
            return isStandbyReservation;
        }

        public void setIsStandbyReservation(Boolean value) {
            this.isStandbyReservation = value;
        }

        public Boolean isIsStandbyConfirm() {
            return isStandbyConfirm;
        }

        public void setIsStandbyConfirm(Boolean value) {
            this.isStandbyConfirm = value;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String value) {
            this.detailAddress = value;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String value) {
            this.serviceCode = value;
        }

        public String getWaypointInfoXml() {
            return waypointInfoXml;
        }

        public void setWaypointInfoXml(String value) {
            this.waypointInfoXml = value;
        }

    }

    /**
     * Holds one passenger's place in a shared ride: boarding and drop-off order, the sharing
     * sequence, estimated and actual times, and a status code.
     */
    public static class RideInfo
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        /**
         * getinOrderNo and getoffOrderNo are separate positions, so a passenger can be 1st to
         * board and 3rd to leave; nothing checks that they are set or positive.
         */
        protected Integer getinOrderNo;
        protected Integer getoffOrderNo;
        /**
         * Boxed Long that stays null until set. Compare two values with equals, because == on Long
         * objects compares references outside the cached -128 to 127 range.
         */
        protected Long sharingSeq;
        /**
         * Estimated times and actual getindt and getoffdt are kept apart. A caller comparing them,
         * for example 10:15 actual against 10:05 estimated, gets 10 minutes, and either side may
         * be null.
         */
        protected Date estimatedGetindt;
        protected Date estimatedGetoffdt;
        protected Integer statusCode;
        /**
         * The getters return the stored Date objects themselves, so mutating a returned Date
         * changes this record.
         */
        protected Date getindt;
        protected Date getoffdt;

        public Integer getGetinOrderNo() {
            return getinOrderNo;
        }

        public void setGetinOrderNo(Integer value) {
            this.getinOrderNo = value;
        }

        public Integer getGetoffOrderNo() {
            return getoffOrderNo;
        }

        public void setGetoffOrderNo(Integer value) {
            this.getoffOrderNo = value;
        }

        public Long getSharingSeq() {
            return sharingSeq;
        }

        public void setSharingSeq(Long value) {
            this.sharingSeq = value;
        }

        public Date getEstimatedGetindt() {
            return estimatedGetindt;
        }

        public void setEstimatedGetindt(Date value) {
            this.estimatedGetindt = value;
        }

        public Date getEstimatedGetoffdt() {
            return estimatedGetoffdt;
        }

        public void setEstimatedGetoffdt(Date value) {
            this.estimatedGetoffdt = value;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(Integer value) {
            this.statusCode = value;
        }

        public Date getGetindt() {
            return getindt;
        }

        public void setGetindt(Date value) {
            this.getindt = value;
        }

        public Date getGetoffdt() {
            return getoffdt;
        }

        public void setGetoffdt(Date value) {
            this.getoffdt = value;
        }

    }

}
