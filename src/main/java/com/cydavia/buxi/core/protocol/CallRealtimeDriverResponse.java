/*
 * Response to calling a realtime driver, holding the resulting rental reservation object beside
 * the base response fields; it stays null until the setter runs.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;

public class CallRealtimeDriverResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected RentReservation rentReservation;

	public RentReservation getRentReservation() {
		return rentReservation;
	}

	public void setRentReservation(final RentReservation rentReservation) {
		this.rentReservation = rentReservation;
	}

}
