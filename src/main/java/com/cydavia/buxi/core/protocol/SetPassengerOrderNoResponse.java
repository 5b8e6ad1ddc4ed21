/*
 * Reply that returns one VehicleDrivingService together with a list of PassengerType entries. The
 * service is set directly, while passengers are appended to the list the getter returns.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetPassengerOrderNoResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected VehicleDrivingService vehicleDrivingService;
    /**
     * Null until getPassenger first runs; from then on it holds the same ArrayList.
     */
    protected List<PassengerType> passenger;

    public VehicleDrivingService getVehicleDrivingService() {
        return vehicleDrivingService;
    }

    public void setVehicleDrivingService(VehicleDrivingService value) {
        this.vehicleDrivingService = value;
    }

    /**
     * There is no setter. A null field is replaced with an empty ArrayList, and the live list is
     * returned, so added entries stay in the reply.
     */
    public List<PassengerType> getPassenger() {
        if (passenger == null) {
            passenger = new ArrayList<PassengerType>();
        }
        return this.passenger;
    }

}
