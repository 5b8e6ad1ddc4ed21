/*
 * Adds user, admin, payment-status, refund and cancel fields to RentReservation, using plain
 * getters and setters with no logic or validation of their own. Each setter stores the given value
 * as is, and each getter returns the stored reference, so the added fields stay null until a
 * caller sets them.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class RentReservationVw extends RentReservation implements Serializable {

    /**
     * Java serialization compares this value when reading a stream, so changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6026937020915831338L;


    protected String simpleReceiptNo;

    protected String userName;

    protected String userEmail;

    protected String userPhoneNo;

    protected String adminName;

    protected Integer payStatusCode;

    protected String refundReason;

    protected Date canceldt;


    public String getSimpleReceiptNo() {
        return simpleReceiptNo;
    }


    public void setSimpleReceiptNo(String value) {
        this.simpleReceiptNo = value;
    }


    public String getUserName() {
        return userName;
    }


    public void setUserName(String value) {
        this.userName = value;
    }


    public String getUserEmail() {
        return userEmail;
    }


    public void setUserEmail(String value) {
        this.userEmail = value;
    }


    public String getUserPhoneNo() {
        return userPhoneNo;
    }


    public void setUserPhoneNo(String value) {
        this.userPhoneNo = value;
    }


    public String getAdminName() {
        return adminName;
    }


    public void setAdminName(String value) {
        this.adminName = value;
    }


    public Integer getPayStatusCode() {
        return payStatusCode;
    }


    public void setPayStatusCode(Integer value) {
        this.payStatusCode = value;
    }


    public String getRefundReason() {
        return refundReason;
    }


    public void setRefundReason(String value) {
        this.refundReason = value;
    }


    public Date getCanceldt() {
        return canceldt;
    }


    /**
     * Keeps the caller's Date object itself rather than a copy, so a later change to that Date
     * through either reference alters this field.
     */
    public void setCanceldt(Date value) {
        this.canceldt = value;
    }

}
