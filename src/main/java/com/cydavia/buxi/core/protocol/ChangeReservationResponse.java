/*
 * Response to a reservation change, carrying the rental reservation and the driving identifier
 * together with the base response fields.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;

public class ChangeReservationResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * *예약정보
	 */
    protected RentReservation rentReservation;

    /**
     * *운행식별자
     */
    protected String drivingId;

	/**
	 * Both getters return whatever was last set, or null otherwise; the reservation object is
	 * handed back as is, not copied.
	 */
	public RentReservation getRentReservation() {
		return rentReservation;
	}

	public void setRentReservation(final RentReservation rentReservation) {
		this.rentReservation = rentReservation;
	}

	public String getDrivingId() {
		return drivingId;
	}

	public void setDrivingId(final String drivingId) {
		this.drivingId = drivingId;
	}

}
