/*
 * Reports the outcome of a coupon issuance: a success flag, the coupon sequence concerned and a
 * message.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddUserCouponIssuanceResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	protected String message;
	
	protected Integer targetCouponSeq;
	
	protected Boolean isSuccess;

	/**
	 * Reads this class's own message field instead of the inherited implementation; setMessage
	 * below writes the same field, so keep the two paired.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	public Integer getTargetCouponSeq() {
		return targetCouponSeq;
	}

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	public void setTargetCouponSeq(Integer targetCouponSeq) {
		this.targetCouponSeq = targetCouponSeq;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

}
