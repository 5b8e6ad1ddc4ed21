/*
 * Cancels a driving service named by its driving identifier, with a free-text comment, using the
 * external request base instead of the ordinary one.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CancelDrivingServiceRequest
		extends AbstractExternalRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected String drivingId;

    protected String comments;

	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(final String comments) {
		this.comments = comments;
	}

}
