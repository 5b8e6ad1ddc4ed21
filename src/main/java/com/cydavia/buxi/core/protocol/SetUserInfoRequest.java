package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Only the fields a caller sets are sent with a value; the rest go out as null.
 */
public class SetUserInfoRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String firstName;
    protected String lastName;
    protected Integer genderCode;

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

}
