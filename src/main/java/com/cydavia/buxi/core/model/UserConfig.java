package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Per-user settings. push is boxed and read through isPush: null means the user never chose, and
 * the app then turns it on.
 */
public class UserConfig
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String language;
    protected Integer distanceUnit;
    protected Boolean email;
    protected Boolean push;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public Integer getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(Integer value) {
        this.distanceUnit = value;
    }

    public Boolean isEmail() {
        return email;
    }

    public void setEmail(Boolean value) {
        this.email = value;
    }

    public Boolean isPush() {
        return push;
    }

    public void setPush(Boolean value) {
        this.push = value;
    }

}
