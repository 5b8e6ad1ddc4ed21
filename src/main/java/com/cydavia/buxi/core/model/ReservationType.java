/*
 * Extends BaseReservationType with reservation details: seat count, contact and language, coupon,
 * mileage and fees, flight data, admin, member, standby and airport-picket flags, and related
 * receipt and user fields. Every member is a field with a plain getter and setter, and nothing
 * validates, converts or links the fields. Keeping them consistent, such as a flight number with
 * its status and time, is left to the code that fills the object. Every field is a wrapper, String
 * or Date, so any of them may be null until set.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class ReservationType extends BaseReservationType implements Serializable {

    /**
     * Java serialization checks this value on read, so changing it makes earlier serialized
     * instances of this class fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6026937020915831338L;

    protected Integer carSeatCnt;

    protected String phoneNo;

    protected String language;

    protected String couponCode;

    protected Double mileage;

    protected String groupCode;

    /**
     * Double is binary floating point, so decimal fractions are not stored exactly and sums can
     * drift: 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    protected Double agreeExtraFee;

    protected Integer currencyUnitCode;

    protected Boolean isUpgradedVehicle;

    protected String etc;

    protected String detailAddress;

    /**
     * Kept as a String, not a Date; no parsing or format check happens here, so any text is
     * accepted and stored unchanged.
     */
    protected String hopeRideTime;

    protected Integer payType;

    protected String flightNo;

    protected Boolean isAdminReservation;

    protected Boolean isMemberReservation;

    protected Boolean isStandbyReservation;

    /**
     * Stored independently of isStandbyReservation, and nothing here keeps the two consistent, so
     * this flag can be true while isStandbyReservation is false or null.
     */
    protected Boolean isStandbyConfirm;

    protected String returnReceiptNo;

    protected String businessCode;

    protected String actualUserName;

    protected String actualUserRealName;

    protected String actualUserEmail;

    protected Integer flightStatusCode;

    protected Date flightNoDepartureTime;

    protected Boolean isAirportPicket;

    protected String comments;

    protected String tid;


    public String getReturnReceiptNo() {
        return returnReceiptNo;
    }


    public void setReturnReceiptNo(String value) {
        this.returnReceiptNo = value;
    }


    public Integer getCarSeatCnt() {
        return carSeatCnt;
    }


    public void setCarSeatCnt(Integer value) {
        this.carSeatCnt = value;
    }


    public Integer getCurrencyUnitCode() {
        return currencyUnitCode;
    }


    public void setCurrencyUnitCode(Integer value) {
        this.currencyUnitCode = value;
    }


    public String getActualUserName() {
        return actualUserName;
    }


    public void setActualUserName(String value) {
        this.actualUserName = value;
    }


    public String getActualUserRealName() {
        return actualUserRealName;
    }


    public void setActualUserRealName(String value) {
        this.actualUserRealName = value;
    }


    public String getActualUserEmail() {
        return actualUserEmail;
    }


    public void setActualUserEmail(String value) {
        this.actualUserEmail = value;
    }


    public String getPhoneNo() {
        return phoneNo;
    }


    public void setPhoneNo(String value) {
        this.phoneNo = value;
    }


    public String getLanguage() {
        return language;
    }


    public void setLanguage(String value) {
        this.language = value;
    }


    public Double getAgreeExtraFee() {
        return agreeExtraFee;
    }


    public void setAgreeExtraFee(Double value) {
        this.agreeExtraFee = value;
    }

    public String getCouponCode() {
        return couponCode;
    }


    public void setCouponCode(String value) {
        this.couponCode = value;
    }

    public String getBusinessCode() {
        return businessCode;
    }


    public void setBusinessCode(String value) {
        this.businessCode = value;
    }

    public Double getMileage() {
        return mileage;
    }


    public void setMileage(Double value) {
        this.mileage = value;
    }

    public String getFlightNo() {
        return flightNo;
    }


    public void setFlightNo(String value) {
        this.flightNo = value;
    }

    public Integer getFlightStatusCode() {
        return flightStatusCode;
    }


    public void setFlightStatusCode(Integer value) {
        this.flightStatusCode = value;
    }

    public Date getFlightNoDepartureTime() {
        return flightNoDepartureTime;
    }


    /**
     * Stores the caller's Date object, not a copy, so mutating that Date afterwards also changes
     * the value this object reports.
     */
    public void setFlightNoDepartureTime(Date value) {
        this.flightNoDepartureTime = value;
    }


    public String getGroupCode() {
        return groupCode;
    }


    public void setGroupCode(String value) {
        this.groupCode = value;
    }


    /**
     * Returns the Boolean wrapper, which is null until set, so a condition such as if
     * (isIsUpgradedVehicle()) throws NullPointerException in that case. The other isIs getters
     * below behave the same way.
     */
    public Boolean isIsUpgradedVehicle() {
        return isUpgradedVehicle;
    }


    public void setIsUpgradedVehicle(Boolean value) {
        this.isUpgradedVehicle = value;
    }


    public String getEtc() {
        return etc;
    }


    public void setEtc(String value) {
        this.etc = value;
    }


    public String getDetailAddress() {
        return detailAddress;
    }


    public void setDetailAddress(String value) {
        this.detailAddress = value;
    }


    public String getHopeRideTime() {
        return hopeRideTime;
    }


    public void setHopeRideTime(String value) {
        this.hopeRideTime = value;
    }


    public Integer getPayType() {
        return payType;
    }


    public void setPayType(Integer value) {
        this.payType = value;
    }


    public Boolean isIsAdminReservation() {
        return isAdminReservation;
    }


    public void setIsAdminReservation(Boolean value) {
        this.isAdminReservation = value;
    }


    public Boolean isIsMemberReservation() {
        return isMemberReservation;
    }


    public void setIsMemberReservation(Boolean value) {
        this.isMemberReservation = value;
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


    public Boolean isIsAirportPicket() {
        return isAirportPicket;
    }


    public void setIsAirportPicket(Boolean value) {
        this.isAirportPicket = value;
    }


    public String getComments() {
        return comments;
    }


    public void setComments(String value) {
        this.comments = value;
    }


    public String getTid() {
        return tid;
    }


    public void setTid(String value) {
        this.tid = value;
    }

}
