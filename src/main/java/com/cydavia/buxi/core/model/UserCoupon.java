/*
 * Holds one coupon record for a user as mutable fields: identity and type codes, use counters and
 * status, gift details, discount values, five display text variants and several Date stamps. Every
 * accessor reads or writes a single field with no checks. Nothing here relates useCount to
 * limitCnt or startdt to enddt. The one member without a matching setter is couponName, which has
 * only a getter.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

public class UserCoupon
    extends Entity
    implements Serializable
{
    private final static long serialVersionUID = -6026937020915831338L;
    protected Long couponSeq;
    protected String userId;
    protected Integer couponType;
    protected Integer rewardType;
    protected String couponText;
    protected Integer cardIssuerCode;
    protected String couponCode;
    /**
     * limitCnt and useCount are separate Integer values, both null until set. This class never
     * increments useCount or compares the two, so a useCount of 3 with a limitCnt of 2 is stored
     * as given.
     */
    protected Integer limitCnt;
    protected Integer useCount;
    /**
     * isGift, giftdt and couponUserId are independent fields, so setting isGift to true fills
     * neither giftdt nor couponUserId.
     */
    protected Boolean isGift;
    protected Integer useStatus;
    protected String couponUserId;
    protected Date regdt;
    protected Date giftdt;
    protected Date usedt;
    /**
     * discountRate is an Integer and discountAmount is a Double, both nullable. They may be set at
     * once, and this class neither combines nor prefers them.
     */
    protected Integer discountRate;
    protected Double discountAmount;
    /**
     * These are five parallel display strings, one with no suffix and four with the En, ZhRcn,
     * ZhRtw and Ja suffixes. Nothing here picks one of them or falls back to another when a
     * variant is null.
     */
    protected String couponShowOption;
    protected String couponShowOptionEn;
    protected String couponShowOptionZhRcn;
    protected String couponShowOptionZhRtw;
    protected String couponShowOptionJa;
    /**
     * startdt and enddt are stored as given, so enddt may come before startdt. The setters keep
     * the caller's Date object, so changing it later also changes this coupon.
     */
    protected Date startdt;
    protected Date enddt;

    public  Long getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(Long couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCouponType() {
        return couponType;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public Integer getRewardType() {
        return rewardType;
    }

    public void setRewardType(Integer rewardType) {
        this.rewardType = rewardType;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public Integer getCardIssuerCode() {
        return cardIssuerCode;
    }

    public void setCardIssuerCode(Integer cardIssuerCode) {
        this.cardIssuerCode = cardIssuerCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Integer getLimitCnt() {
        return limitCnt;
    }

    public void setLimitCnt(Integer limitCnt) {
        this.limitCnt = limitCnt;
    }

    public Integer getUseCount() {
        return useCount;
    }

    public void setUseCount(Integer useCount) {
        this.useCount = useCount;
    }

    public Boolean isIsGift() {
        return isGift;
    }

    public void setIsGift(Boolean isGift) {
        this.isGift = isGift;
    }

    public Integer getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }

    public String getCouponUserId() {
        return couponUserId;
    }

    public void setCouponUserId(String couponUserId) {
        this.couponUserId = couponUserId;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date regdt) {
        this.regdt = regdt;
    }

    public Date getGiftdt() {
        return giftdt;
    }

    public void setGiftdt(Date giftdt) {
        this.giftdt = giftdt;
    }

    public Date getUsedt() {
        return usedt;
    }

    public void setUsedt(Date usedt) {
        this.usedt = usedt;
    }

    public Integer getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Integer discountRate) {
        this.discountRate = discountRate;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getCouponShowOption() {
        return couponShowOption;
    }

    public void setCouponShowOption(String couponShowOption) {
        this.couponShowOption = couponShowOption;
    }

    public String getCouponShowOptionEn() {
        return couponShowOptionEn;
    }

    public void setCouponShowOptionEn(String couponShowOptionEn) {
        this.couponShowOptionEn = couponShowOptionEn;
    }

    public String getCouponShowOptionZhRcn() {
        return couponShowOptionZhRcn;
    }

    public void setCouponShowOptionZhRcn(String couponShowOptionZhRcn) {
        this.couponShowOptionZhRcn = couponShowOptionZhRcn;
    }

    public String getCouponShowOptionZhRtw() {
        return couponShowOptionZhRtw;
    }

    public void setCouponShowOptionZhRtw(String couponShowOptionZhRtw) {
        this.couponShowOptionZhRtw = couponShowOptionZhRtw;
    }

    public String getCouponShowOptionJa() {
        return couponShowOptionJa;
    }

    public void setCouponShowOptionJa(String couponShowOptionJa) {
        this.couponShowOptionJa = couponShowOptionJa;
    }

    public Date getStartdt() {
        return startdt;
    }

    public void setStartdt(Date startdt) {
        this.startdt = startdt;
    }

    public Date getEnddt() {
        return enddt;
    }

    public void setEnddt(Date enddt) {
        this.enddt = enddt;
    }

    /**
     * Returns the protected couponName declared below. With no setter in this class, it is filled
     * only by code in this package, by a subclass or by a tool that writes fields directly, and
     * otherwise it returns null.
     */
    public String getCouponName() {
        return couponName;
    }

    protected String couponName;

}
