/*
 * Requests a phone number change, sending the new number and an SMS number string alongside the
 * inherited app and user fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class ChangePhoneNoRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	protected String phoneNo;

	protected String smsNum;
	
	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(final String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSmsNum() {
		return smsNum;
	}

	public void setSmsNum(final String smsNum) {
		this.smsNum = smsNum;
	}

}
