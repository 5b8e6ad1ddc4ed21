/*
 * Request that holds a country dial code and a phone number as separate strings, plus one Boolean
 * flag.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SendSmsAuthenticationRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected String countryDialCode;
    protected String phoneNo;
    /**
     * Boxed, so three states are possible: true, false or null when unset.
     */
    protected Boolean isUsedForFindEmail;

    public String getCountryDialCode() {
        return countryDialCode;
    }

    public void setCountryDialCode(String value) {
        this.countryDialCode = value;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String value) {
        this.phoneNo = value;
    }

    /**
     * Returns the wrapper; unboxing a null result in a condition throws NullPointerException.
     */
    public Boolean isIsUsedForFindEmail() {
        return isUsedForFindEmail;
    }

    public void setIsUsedForFindEmail(Boolean value) {
        this.isUsedForFindEmail = value;
    }

}
