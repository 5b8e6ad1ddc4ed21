/*
 * Requests a service zone described by a departure and a destination coordinate, each set on its
 * own, beside the inherited app and user fields.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class AddServiceZoneRequest
		extends AbstractRequestType
			implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

	/**
	 * Either coordinate stays null if its setter is never called.
	 */
	protected CoordinateType departure;
	
	protected CoordinateType destination;

	public CoordinateType getDeparture() {
		return departure;
	}

	public void setDeparture(final CoordinateType departure) {
		this.departure = departure;
	}

	public CoordinateType getDestination() {
		return destination;
	}

	public void setDestination(final CoordinateType destination) {
		this.destination = destination;
	}


}
