/*
 * Result of assigning a driving service before the deadline: the vehicle driving service and its
 * passenger list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignDrivingServiceBeforeDeadlineResponse extends AbstractResponseType implements Serializable {
    private static final long serialVersionUID = -6026937020915831338L;
    protected VehicleDrivingService vehicleDrivingService;
    protected List<PassengerType> passenger;

    public VehicleDrivingService getVehicleDrivingService() {
        return vehicleDrivingService;
    }

    public void setVehicleDrivingService(final VehicleDrivingService vehicleDrivingService) {
        this.vehicleDrivingService = vehicleDrivingService;
    }

    /**
     * Creates the list on first use and returns that same list, so callers add passengers
     * directly; it never returns null and has no setter.
     */
    public List<PassengerType> getPassenger() {
        if (passenger == null) {
            passenger = new ArrayList<PassengerType>();
        }
        return this.passenger;
    }
}
