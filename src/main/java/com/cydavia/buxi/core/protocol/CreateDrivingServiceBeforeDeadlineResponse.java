/*
 * Returns one VehicleDrivingService with its passenger list. getPassenger never returns null: it
 * creates an empty ArrayList on its first call and returns the same live list after that. There is
 * no setter, so callers add passengers to that list directly.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateDrivingServiceBeforeDeadlineResponse
        extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected VehicleDrivingService vehicleDrivingService;
    protected List<PassengerType> passenger;

    public VehicleDrivingService getVehicleDrivingService() {
        return vehicleDrivingService;
    }

    public void setVehicleDrivingService(VehicleDrivingService value) {
        this.vehicleDrivingService = value;
    }

    public List<PassengerType> getPassenger() {
        if (passenger == null) {
            passenger = new ArrayList<PassengerType>();
        }
        return this.passenger;
    }

}
