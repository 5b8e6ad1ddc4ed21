/*
 * Asks for a cost calculation from a reservation description and a driver identifier, together
 * with the inherited app and user fields.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.ReservationType;

import java.io.Serializable;

public class CalculateCostRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	protected ReservationType reservation;
	
	protected String driverId;

	public ReservationType getReservation() {
		return reservation;
	}

	public void setReservation(final ReservationType reservation) {
		this.reservation = reservation;
	}

	/**
	 * Returns the identifier as set, null when none was given.
	 */
	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(final String driverId) {
		this.driverId = driverId;
	}
}
