/*
 * Holds one notice as plain fields, each with a getter and a setter that read or write it
 * directly. Nothing is derived, checked or defaulted, so every value reads back exactly as stored.
 * The numbers, flags and dates are object types, so any the server leaves out stay null, and each
 * must be checked before it is unboxed or compared.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Notice shown in the app. Copied field by field into NoticeDO.
 */
public class Notice
    extends Entity
    implements Serializable
{

    /**
     * Fixed so that a serialized Notice stays readable across builds; changing it makes earlier
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Boxed Long; it stays null until set, so unboxing it to a long before a value arrives throws
     * NullPointerException.
     */
    protected Long noticeSeq;
    protected Integer noticeTarget;
    protected String languageCode;
    protected String title;
    /**
     * Boxed flags: isIsMainNotice and isIsHtml return null when unset, and using that result
     * directly in a condition throws NullPointerException.
     */
    protected Boolean isMainNotice;
    protected String imagePath;
    protected String contents;
    protected Integer orderNo;
    protected Boolean isHtml;
    /**
     * Mutable Date objects held by reference; the getters return the stored instance, so changing
     * a returned Date changes this notice too.
     */
    protected Date startdt;
    protected Date enddt;
    protected String register;
    protected String modifier;
    protected Date regdt;
    protected Date moddt;
    protected String mktCampaign;
    protected String linkUrl;
    protected Integer noticeType;
    protected Integer targetCouponSeq;

    public Long getNoticeSeq() {
        return noticeSeq;
    }

    public void setNoticeSeq(Long value) {
        this.noticeSeq = value;
    }

    public Integer getNoticeTarget() {
        return noticeTarget;
    }

    public void setNoticeTarget(Integer value) {
        this.noticeTarget = value;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String value) {
        this.languageCode = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Boolean isIsMainNotice() {
        return isMainNotice;
    }

    public void setIsMainNotice(Boolean value) {
        this.isMainNotice = value;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String value) {
        this.imagePath = value;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String value) {
        this.contents = value;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer value) {
        this.orderNo = value;
    }

    public Boolean isIsHtml() {
        return isHtml;
    }

    public void setIsHtml(Boolean value) {
        this.isHtml = value;
    }

    /**
     * Returns null when no start date was sent; nothing here compares it with enddt or checks the
     * order of the two.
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

    public String getRegister() {
        return register;
    }

    public void setRegister(String value) {
        this.register = value;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String value) {
        this.modifier = value;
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

    public String getMktCampaign() {
        return mktCampaign;
    }

    public void setMktCampaign(String value) {
        this.mktCampaign = value;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String value) {
        this.linkUrl = value;
    }

    public Integer getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(Integer value) {
        this.noticeType = value;
    }

    public Integer getTargetCouponSeq() {
        return targetCouponSeq;
    }

    public void setTargetCouponSeq(Integer value) {
        this.targetCouponSeq = value;
    }

}
