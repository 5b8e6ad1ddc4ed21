/*
 * Reports the amount for a cancelled reservation as a floating-point Double, which is null until
 * set.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class CancelReservationResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected Double cancelAmount;

	public Double getCancelAmount() {
		return cancelAmount;
	}

	public void setCancelAmount(final Double cancelAmount) {
		this.cancelAmount = cancelAmount;
	}

}
