/*
 * Submits a driving service review together with a flag saying whether the driver was refused,
 * over the inherited app and user fields.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DrivingServiceReview;

import java.io.Serializable;

public class AddServiceReviewRequest
		extends AbstractRequestType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected DrivingServiceReview drivingServiceReview;

    protected Boolean isRefusedDriver;

	public DrivingServiceReview getDrivingServiceReview() {
		return drivingServiceReview;
	}

	public void setDrivingServiceReview(final DrivingServiceReview drivingServiceReview) {
		this.drivingServiceReview = drivingServiceReview;
	}

    /**
     * Boolean wrapper: null means the flag was not sent, and unboxing null throws.
     */
    public Boolean isIsRefusedDriver() {
		return isRefusedDriver;
	}

	public void setIsRefusedDriver(final Boolean isRefusedDriver) {
		this.isRefusedDriver = isRefusedDriver;
	}

}
