/*
 * Holds the user's profile, verification flags, mileage and pay settings as fields with one getter
 * and setter each, plus two lists that their getters create on first use. The lists have no
 * setters, so entries are added to or removed from the list a getter returns, which is this
 * object's own field. Nothing here checks or derives any value.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The logged-in user as the server returns it. UserInfoDO.save copies it into the local store. The
 * numbers and flags are boxed, so absent values stay null.
 */
public class UserInfo
    extends Entity
    implements Serializable
{

    /**
     * Fixed version id; changing it breaks deserialization of earlier serialized instances.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    protected String userId;
    /**
     * Recommendation code of the user.
     */
    protected String userCode;
    protected String email;
    protected String firstName;
    protected String lastName;
    /**
     * Codes are stored as sent; nothing in this class maps them to meanings or checks their range.
     */
    protected Integer genderCode;
    protected String phoneNo;
    protected String country;
    protected String language;
    protected String photoPath;
    /**
     * 2 means the account logs in through a social provider.
     */
    protected Integer loginType;
    /**
     * isIsVerifiedEmail and isIsVerifiedPhone return these boxed flags; using a null result
     * directly in a condition throws NullPointerException.
     */
    protected Boolean isVerifiedEmail;
    protected Boolean isVerifiedPhone;
    /**
     * Boxed Double; arithmetic on getMileage unboxes it and throws NullPointerException when it
     * was never sent.
     */
    protected Double mileage;
    /**
     * Pay type code, as UserInfoDO.PayType values.
     */
    protected Integer payType;
    /**
     * Stored only when the server sends one.
     */
    protected Integer couponIssuanceType;
    /**
     * Held by reference; getRegdt returns the stored Date, so changing it changes this object.
     */
    protected Date regdt;
    /**
     * Linked social accounts; never null through the getter.
     */
    protected List<UserSocial> userSocial;
    /**
     * Registered cards; never null through the getter.
     */
    protected List<UserCardInfo> userCardInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String value) {
        this.userCode = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
    }

    public Integer getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(Integer value) {
        this.genderCode = value;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String value) {
        this.phoneNo = value;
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

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String value) {
        this.photoPath = value;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer value) {
        this.loginType = value;
    }

    public Boolean isIsVerifiedEmail() {
        return isVerifiedEmail;
    }

    public void setIsVerifiedEmail(Boolean value) {
        this.isVerifiedEmail = value;
    }

    public Boolean isIsVerifiedPhone() {
        return isVerifiedPhone;
    }

    public void setIsVerifiedPhone(Boolean value) {
        this.isVerifiedPhone = value;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double value) {
        this.mileage = value;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer value) {
        this.payType = value;
    }

    /**
     * Returns null when no type was sent.
     */
    public Integer getCouponIssuanceType() {
        return couponIssuanceType;
    }

    public void setCouponIssuanceType(Integer value) {
        this.couponIssuanceType = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

    /**
     * On the first call with a null field it stores a new empty ArrayList and returns it; later
     * calls return that same list, so additions persist.
     */
    public List<UserSocial> getUserSocial() {
        if (userSocial == null) {
            userSocial = new ArrayList<UserSocial>();
        }
        return this.userSocial;
    }

    /**
     * Works like getUserSocial: a list read from the server is returned as is, and only a null
     * field is replaced by a new empty list.
     */
    public List<UserCardInfo> getUserCardInfo() {
        if (userCardInfo == null) {
            userCardInfo = new ArrayList<UserCardInfo>();
        }
        return this.userCardInfo;
    }

}
