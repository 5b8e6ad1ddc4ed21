/*
 * Request body that links a social account to the logged-in user. It is a plain bean whose fields
 * are set one by one and read back unchanged. It extends AbstractRequestType, so the common client
 * fields travel with it, and it adds the provider's profile and credentials. No setter checks or
 * converts its value, and every field starts null, so any field a caller leaves unset goes out
 * empty.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Links a social account to the logged-in user. The profile fields are copied as the provider gave
 * them; socialCode 1 is Facebook.
 */
public class AddUserSocialRequest
    extends AbstractRequestType
    implements Serializable
{

    /**
     * A fixed serialVersionUID lets Java serialization still load copies written before fields
     * were added or removed; changing it makes those older copies fail to load.
     */
    private final static long serialVersionUID = -6026937020915831338L;
    protected String email;
    protected String nickname;
    protected String firstName;
    protected String lastName;
    /**
     * Boxed, so a provider that reports no gender sends null.
     */
    protected Integer gender;
    protected String country;
    protected String language;
    /**
     * Boxed like gender, so it stays null until a caller sets it; no code value is checked here.
     */
    protected Integer socialCode;
    /**
     * socialId and accessToken are stored as two separate strings; nothing here ties one to the
     * other.
     */
    protected String socialId;
    protected String accessToken;

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String value) {
        this.nickname = value;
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

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer value) {
        this.gender = value;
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

    public Integer getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(Integer value) {
        this.socialCode = value;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String value) {
        this.socialId = value;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String value) {
        this.accessToken = value;
    }

}
