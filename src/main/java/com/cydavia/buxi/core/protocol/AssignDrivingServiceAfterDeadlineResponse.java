/*
 * Result of assigning a driving service after the deadline: a status code, the assigned vehicle
 * driving service and its passengers.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignDrivingServiceAfterDeadlineResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    /**
     * Integer wrapper with no codes defined here; null when unset.
     */
    protected Integer status;

    protected VehicleDrivingService vehicleDrivingService;

    protected List<PassengerType> passenger;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(final Integer status) {
		this.status = status;
	}

	public VehicleDrivingService getVehicleDrivingService() {
		return vehicleDrivingService;
	}

	public void setVehicleDrivingService(final VehicleDrivingService vehicleDrivingService) {
		this.vehicleDrivingService = vehicleDrivingService;
	}

	/**
	 * Lazily creates the passenger list and returns the same live list, so entries are added
	 * through this getter; it never returns null.
	 */
	public List<PassengerType> getPassenger() {
	    if (passenger == null) {
	        passenger = new ArrayList<>();
	    }
	    return this.passenger;
	}

}
