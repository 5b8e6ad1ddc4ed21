/*
 * Result of a vehicle assignment, built on the external response base rather than the ordinary
 * one, carrying the vehicle driving service and its passengers.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignVehicleResponse
		extends AbstractExtenalResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected VehicleDrivingService vehicleDrivingService;

    protected List<PassengerType> passenger;

	public VehicleDrivingService getVehicleDrivingService() {
		return vehicleDrivingService;
	}

	public void setVehicleDrivingService(final VehicleDrivingService vehicleDrivingService) {
		this.vehicleDrivingService = vehicleDrivingService;
	}

	/**
	 * Lazily creates and returns one live list; callers add passengers through it, and it is never
	 * null.
	 */
	public List<PassengerType> getPassenger() {
	    if (passenger == null) {
	        passenger = new ArrayList<>();
	    }
	    return this.passenger;
	}

}
