/*
 * Request that pairs a phone number with an smsNum string. Both are plain Strings with no format
 * check here, so any value, including null or empty, passes through unchanged.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ValidateSmsAuthenticationRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String phoneNo;
    protected String smsNum;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String value) {
        this.phoneNo = value;
    }

    public String getSmsNum() {
        return smsNum;
    }

    public void setSmsNum(String value) {
        this.smsNum = value;
    }

}
