/*
 * Asks for a coupon to be issued to the user, naming the target coupon by sequence number and
 * giving a notice type code.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddUserCouponIssuanceRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * Integer wrapper, so an unset notice type stays null.
	 */
	protected Integer noticeType;
	
	protected Integer targetCouponSeq;

	public Integer getNoticeType() {
		return noticeType;
	}

	public Integer getTargetCouponSeq() {
		return targetCouponSeq;
	}

	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}

	public void setTargetCouponSeq(Integer targetCouponSeq) {
		this.targetCouponSeq = targetCouponSeq;
	}


}
