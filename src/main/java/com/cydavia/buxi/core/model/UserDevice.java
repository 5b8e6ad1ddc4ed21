/*
 * Holds one device registration as plain fields with a getter and setter each; nothing is derived,
 * checked or defaulted, so unset fields stay null.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Device registration sent with RegisterDeviceRequest. deviceId is the push token; os 2 is
 * Android.
 */
public class UserDevice
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String userId;
    protected String deviceId;
    /**
     * Boxed, so an unset os stays null rather than reading as 0.
     */
    protected Integer os;
    /**
     * Plain text, stored and returned unchanged with no format check.
     */
    protected String version;
    protected String language;
    /**
     * Held by reference; getRegdt returns the stored Date itself, so changing it changes this
     * record.
     */
    protected Date regdt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String value) {
        this.deviceId = value;
    }

    public Integer getOs() {
        return os;
    }

    public void setOs(Integer value) {
        this.os = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public Date getRegdt() {
        return regdt;
    }

    public void setRegdt(Date value) {
        this.regdt = value;
    }

}
