/*
 * Holds one safetyPhoneNo record linked to a phoneNo and a receiptNo, with a type code, a status
 * code, moddt and regdt. Fields are plain and nullable, and are set only through the setters;
 * nothing ties the two phone numbers or the receipt together.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class SafetyPhoneNoInfo extends Entity implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;


    protected String safetyPhoneNo;

    protected Integer safetyPhoneNoType;

    protected String phoneNo;

    protected String receiptNo;

    /**
     * Like safetyPhoneNoType, this is a raw Integer code with no range check here, so any int or
     * null is accepted.
     */
    protected Integer statusCode;

    protected Date moddt;

    protected Date regdt;


    public String getSafetyPhoneNo() {
        return safetyPhoneNo;
    }


    public void setSafetyPhoneNo(String value) {
        this.safetyPhoneNo = value;
    }


    public Integer getSafetyPhoneNoType() {
        return safetyPhoneNoType;
    }


    public void setSafetyPhoneNoType(Integer value) {
        this.safetyPhoneNoType = value;
    }


    public String getPhoneNo() {
        return phoneNo;
    }


    public void setPhoneNo(String value) {
        this.phoneNo = value;
    }


    public String getReceiptNo() {
        return receiptNo;
    }


    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }


    public Integer getStatusCode() {
        return statusCode;
    }


    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }


    public Date getModdt() {
        return moddt;
    }


    /**
     * Stores the given Date reference directly, so later mutation of that Date by the caller
     * changes this field too.
     */
    public void setModdt(Date value) {
        this.moddt = value;
    }


    public Date getRegdt() {
        return regdt;
    }


    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
