/*
 * Records one issued coupon code as a bean that extends Entity. It holds the code, a couponSeq of
 * the same name and Long type as the one in CouponInfo, a status, a use count, the user and
 * business codes, and three timestamps. The members are plain getters and setters with no checks,
 * so no link to a CouponInfo is enforced here.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class CouponSerial
    extends Entity
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String couponCode;
    protected Long couponSeq;
    protected Integer couponStatus;
    /**
     * A nullable Integer; incrementing it with ++ while it is null throws NullPointerException, so
     * a counter update needs a non-null starting value.
     */
    protected Integer useCount;
    protected String couponUserId;
    protected String businessCode;
    /**
     * The three Date fields are stored by reference, and nothing checks their order against each
     * other.
     */
    protected Date gendt;
    protected Date regdt;
    protected Date usedt;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String value) {
        this.couponCode = value;
    }

    public Long getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(Long value) {
        this.couponSeq = value;
    }

    public Integer getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(Integer value) {
        this.couponStatus = value;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public void setUseCount(Integer value) {
        this.useCount = value;
    }

    public String getCouponUserId() {
        return couponUserId;
    }

    public void setCouponUserId(String value) {
        this.couponUserId = value;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String value) {
        this.businessCode = value;
    }

    public Date getGendt() {
        return gendt;
    }

    public void setGendt(Date value) {
        this.gendt = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public Date getUsedt() {
        return usedt;
    }

    public void setUsedt(Date value) {
        this.usedt = value;
    }

}
