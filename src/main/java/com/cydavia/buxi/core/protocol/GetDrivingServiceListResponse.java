/*
 * Carries driving-service results back in two shapes: a flat list of VehicleDrivingService
 * records, and a list of nested List entries that each pair one service with a status and its
 * passengers. Both collections are created empty on first access and then returned live. Callers
 * fill them by adding to the returned list, because no setter exists for either.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDrivingServiceListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected java.util.List<VehicleDrivingService> vehicleDrivingService;
    /**
     * The nested type is named List, which hides java.util.List inside this class, so the
     * collection fields and getters spell out java.util.List in full.
     */
    protected java.util.List<GetDrivingServiceListResponse.List> list;

    /**
     * Never returns null: the first call creates an empty ArrayList, and every later call returns
     * that same mutable instance.
     */
    public java.util.List<VehicleDrivingService> getVehicleDrivingService() {
        if (vehicleDrivingService == null) {
            vehicleDrivingService = new ArrayList<VehicleDrivingService>();
        }
        return this.vehicleDrivingService;
    }

    public java.util.List<GetDrivingServiceListResponse.List> getList() {
        if (list == null) {
            list = new ArrayList<GetDrivingServiceListResponse.List>();
        }
        return this.list;
    }

    /**
     * A plain holder whose status and service stay null until set. Its passenger list is created
     * lazily, the same way as the outer collections.
     */
    public static class List implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer status;
        protected VehicleDrivingService vehicleDrivingService;
        protected java.util.List<PassengerType> passenger;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer value) {
            this.status = value;
        }

        public VehicleDrivingService getVehicleDrivingService() {
            return vehicleDrivingService;
        }

        public void setVehicleDrivingService(VehicleDrivingService value) {
            this.vehicleDrivingService = value;
        }

        public java.util.List<PassengerType> getPassenger() {
            if (passenger == null) {
                passenger = new ArrayList<PassengerType>();
            }
            return this.passenger;
        }

    }

}
