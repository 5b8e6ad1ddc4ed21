/*
 * Ties a user id and a receipt number to a drivingId. It also holds get-in and get-off order
 * numbers, estimated and actual get-in and get-off dates, a status code and two dates. It is a
 * serializable bean of nullable wrapper fields with plain accessors, so no ordering between the
 * order numbers or between the dates is enforced here.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class VehicleSharing extends Entity implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long sharingSeq;
    protected String drivingId;
    protected String receiptNo;
    protected String userId;
    /**
     * getinOrderNo and getoffOrderNo are independent Integers, and nothing checks that the get-off
     * position comes after the get-in one.
     */
    protected Integer getinOrderNo;
    protected Integer getoffOrderNo;
    /**
     * Estimated and actual dates live in separate fields, so setting getindt leaves
     * estimatedGetindt unchanged. An actual date that is still null was simply never set.
     */
    protected Date estimatedGetindt;
    protected Date estimatedGetoffdt;
    protected Date getindt;
    protected Date getoffdt;
    /**
     * A raw Integer code with no enum or range check here, and it is null until set.
     */
    protected Integer statusCode;
    protected Date regdt;
    protected Date moddt;

    public Long getSharingSeq() {
        return sharingSeq;
    }

    public void setSharingSeq(Long value) {
        this.sharingSeq = value;
    }

    public String getDrivingId() {
        return drivingId;
    }

    public void setDrivingId(String value) {
        this.drivingId = value;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String value) {
        this.receiptNo = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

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

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer value) {
        this.statusCode = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date value) {
        this.moddt = value;
    }

}
