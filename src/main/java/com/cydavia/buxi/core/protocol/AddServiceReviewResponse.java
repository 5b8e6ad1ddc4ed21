/*
 * Response to a submitted service review, carrying one nullable Boolean that reports whether the
 * review counts as perfect.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class AddServiceReviewResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected Boolean isReviewPerfect;

	public Boolean isIsReviewPerfect() {
		return isReviewPerfect;
	}

	public void setIsReviewPerfect(final Boolean isReviewPerfect) {
		this.isReviewPerfect = isReviewPerfect;
	}

}
