/*
 * Carries an accept-or-reject answer to a realtime call and an optional reason, on top of the
 * inherited app and user fields.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AcceptRealtimeCallRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    /**
     * *승인 여부
     *
     */
    protected Boolean isAccept;

    /**
     *거절 사유
     *대리 기사에 의한 거절 시 기입
     */
    protected String comments;

	/**
	 * Returns a Boolean that may be null, so unboxing it without a check throws a
	 * NullPointerException.
	 */
	public Boolean isIsAccept() {
		return isAccept;
	}

	public void setIsAccept(final Boolean isAccept) {
		this.isAccept = isAccept;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}
}
