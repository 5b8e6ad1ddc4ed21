/*
 * Request carrying a phone number and an SMS number as plain Strings, each with a getter and
 * setter; neither value is checked or normalized here.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetUserEmailRequest extends AbstractRequestType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

    protected String phoneNo;
    protected String smsNum;

    public String getPhoneNo()
    {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }

    public String getSmsNum()
    {
        return smsNum;
    }

    public void setSmsNum(String smsNum)
    {
        this.smsNum = smsNum;
    }
}
