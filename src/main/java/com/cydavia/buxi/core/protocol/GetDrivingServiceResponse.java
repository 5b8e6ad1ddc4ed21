/*
 * Returns driving-service detail in one of two forms: a single result through status,
 * vehicleDrivingService and passenger on the response itself, or several results in list, where
 * each nested List entry repeats those three fields. Both collections are built lazily and
 * returned live, so callers add to them instead of replacing them. Nothing here checks which form
 * was filled, or keeps the top-level fields in step with the list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDrivingServiceResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer status;
    protected VehicleDrivingService vehicleDrivingService;
    protected java.util.List<PassengerType> passenger;
    /**
     * The nested type named List hides java.util.List inside this class, which is why the
     * collection fields and getters use the fully qualified name.
     */
    protected java.util.List<GetDrivingServiceResponse.List> list;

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

    /**
     * The first call creates an empty list and later calls return that same instance, so the
     * result is never null and changes to it stay on the response.
     */
    public java.util.List<PassengerType> getPassenger() {
        if (passenger == null) {
            passenger = new ArrayList<PassengerType>();
        }
        return this.passenger;
    }

    public java.util.List<GetDrivingServiceResponse.List> getList() {
        if (list == null) {
            list = new ArrayList<GetDrivingServiceResponse.List>();
        }
        return this.list;
    }

    /**
     * Mirrors GetDrivingServiceListResponse.List field for field but is a separate type, so an
     * entry of one cannot be added to the other's list without copying its fields.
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
