/*
 * Carries one coupon definition as a flat bean. It holds the name and display text for each
 * language, type and reward codes, and a discount rate or amount with an optional billing floor
 * and cap. It also holds usage count limits, charter and direction options, validity and departure
 * date ranges, and record fields. It extends Entity and adds no logic: each member is a field with
 * a plain getter and setter, so any rule that ties these values together is kept outside this
 * class.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class CouponInfo
    extends Entity
    implements Serializable
{

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6026937020915831338L;
    protected Long couponSeq;
    protected String couponName;
    /**
     * The five display-text fields use the suffixes Ko, En, ZhRcn, ZhRtw and Ja; each is set on
     * its own and any of them may be null.
     */
    protected String couponShowOptionKo;
    protected String couponShowOptionEn;
    protected String couponShowOptionZhRcn;
    protected String couponShowOptionZhRtw;
    protected String couponShowOptionJa;
    /**
     * Kept as one String rather than a list; this class neither splits nor checks it.
     */
    protected String serviceCodeList;
    protected Integer couponType;
    protected Integer rewardType;
    protected Integer cardIssuerCode;
    /**
     * Boxed, so it can be null when unset, unlike discountAmount below.
     */
    protected Integer discountRate;
    /**
     * A primitive double reads 0.0 when never set, so an unset amount cannot be told apart from an
     * explicit zero.
     */
    protected double discountAmount;
    /**
     * This field and limitDiscountAmount are boxed Double values and may be null; unboxing either
     * one into a double while it is null throws NullPointerException.
     */
    protected Double minimumBillingAmount;
    protected Double limitDiscountAmount;
    /**
     * The four count limits are nullable Integer values with no range check; nothing here keeps
     * monthAvailableCnt below yearAvailableCnt or totalAvailableCnt.
     */
    protected Integer limitCnt;
    protected Integer monthAvailableCnt;
    protected Integer yearAvailableCnt;
    protected Integer totalAvailableCnt;
    protected Boolean isCharterOnly;
    protected Integer charterModelType;
    protected Integer directionType;
    /**
     * There is no check that startdt comes before enddt, or departureStartdt before
     * departureEnddt; either pair may be null or reversed.
     */
    protected Date startdt;
    protected Date enddt;
    protected Date departureStartdt;
    protected Date departureEnddt;
    /**
     * Like serviceCodeList, this is a single String rather than a list and is stored unparsed.
     */
    protected String zoneSeqList;
    protected Date regdt;
    protected String register;
    protected Date moddt;
    protected String modifier;
    protected String memo;

    public Long getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(Long value) {
        this.couponSeq = value;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String value) {
        this.couponName = value;
    }

    public String getCouponShowOptionKo() {
        return couponShowOptionKo;
    }

    public void setCouponShowOptionKo(String value) {
        this.couponShowOptionKo = value;
    }

    public String getCouponShowOptionEn() {
        return couponShowOptionEn;
    }

    public void setCouponShowOptionEn(String value) {
        this.couponShowOptionEn = value;
    }

    public String getCouponShowOptionZhRcn() {
        return couponShowOptionZhRcn;
    }

    public void setCouponShowOptionZhRcn(String value) {
        this.couponShowOptionZhRcn = value;
    }

    public String getCouponShowOptionZhRtw() {
        return couponShowOptionZhRtw;
    }

    public void setCouponShowOptionZhRtw(String value) {
        this.couponShowOptionZhRtw = value;
    }

    public String getCouponShowOptionJa() {
        return couponShowOptionJa;
    }

    public void setCouponShowOptionJa(String value) {
        this.couponShowOptionJa = value;
    }

    public String getServiceCodeList() {
        return serviceCodeList;
    }

    public void setServiceCodeList(String value) {
        this.serviceCodeList = value;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public void setCouponType(Integer value) {
        this.couponType = value;
    }

    public Integer getRewardType() {
        return rewardType;
    }

    public void setRewardType(Integer value) {
        this.rewardType = value;
    }

    public Integer getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(Integer value) {
        this.cardIssuerCode = value;
    }

    public Integer getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Integer value) {
        this.discountRate = value;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double value) {
        this.discountAmount = value;
    }

    public Double getMinimumBillingAmount() {
        return minimumBillingAmount;
    }

    public void setMinimumBillingAmount(Double value) {
        this.minimumBillingAmount = value;
    }

    public Double getLimitDiscountAmount() {
        return limitDiscountAmount;
    }

    public void setLimitDiscountAmount(Double value) {
        this.limitDiscountAmount = value;
    }

    public Integer getLimitCnt() {
        return limitCnt;
    }

    public void setLimitCnt(Integer value) {
        this.limitCnt = value;
    }

    public Integer getMonthAvailableCnt() {
        return monthAvailableCnt;
    }

    public void setMonthAvailableCnt(Integer value) {
        this.monthAvailableCnt = value;
    }

    public Integer getYearAvailableCnt() {
        return yearAvailableCnt;
    }

    public void setYearAvailableCnt(Integer value) {
        this.yearAvailableCnt = value;
    }

    public Integer getTotalAvailableCnt() {
        return totalAvailableCnt;
    }

    public void setTotalAvailableCnt(Integer value) {
        this.totalAvailableCnt = value;
    }

    /**
     * Returns the Boolean wrapper, so the result is null until it is set; using it directly in a
     * condition unboxes it and throws NullPointerException when it is null.
     */
    public Boolean isIsCharterOnly() {
        return isCharterOnly;
    }

    public void setIsCharterOnly(Boolean value) {
        this.isCharterOnly = value;
    }

    public Integer getCharterModelType() {
        return charterModelType;
    }

    public void setCharterModelType(Integer value) {
        this.charterModelType = value;
    }

    public Integer getDirectionType() {
        return directionType;
    }

    public void setDirectionType(Integer value) {
        this.directionType = value;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it also changes this coupon; the
     * same holds for each Date getter and setter in this class.
     */
    public Date getStartdt() {
        return startdt;
    }

    public void setStartdt(Date value) {
        this.startdt = value;
    }

    public Date getEnddt() {
        return enddt;
    }

    public void setEnddt(Date value) {
        this.enddt = value;
    }

    public Date getDepartureStartdt() {
        return departureStartdt;
    }

    public void setDepartureStartdt(Date value) {
        this.departureStartdt = value;
    }

    public Date getDepartureEnddt() {
        return departureEnddt;
    }

    public void setDepartureEnddt(Date value) {
        this.departureEnddt = value;
    }

    public String getZoneSeqList() {
        return zoneSeqList;
    }

    public void setZoneSeqList(String value) {
        this.zoneSeqList = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String value) {
        this.register = value;
    }

    public Date getModdt() {
        return moddt;
    }

    public void setModdt(Date value) {
        this.moddt = value;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String value) {
        this.modifier = value;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Stores any String, null included, with no length limit.
     */
    public void setMemo(String value) {
        this.memo = value;
    }

}
