/*
 * Returns a listing split into three independent collections: VehicleDrivingService records,
 * DriverCreateDrivingHistory records and Unit entries. Each collection is created on first access
 * and handed back live, so it is filled by adding to the list its getter returns. Nothing links an
 * element of one collection to the elements of another. Each Unit pairs a departure date and time
 * slot code with a reservation count.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DriverCreateDrivingHistory;
import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetNonAssignedDrivingServiceListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<VehicleDrivingService> vehicleDrivingService;
    protected List<DriverCreateDrivingHistory> driverCreateDrivingHistory;
    protected List<GetNonAssignedDrivingServiceListResponse.Unit> unit;

    public List<VehicleDrivingService> getVehicleDrivingService() {
        if (vehicleDrivingService == null) {
            vehicleDrivingService = new ArrayList<VehicleDrivingService>();
        }
        return this.vehicleDrivingService;
    }

    public List<DriverCreateDrivingHistory> getDriverCreateDrivingHistory() {
        if (driverCreateDrivingHistory == null) {
            driverCreateDrivingHistory = new ArrayList<DriverCreateDrivingHistory>();
        }
        return this.driverCreateDrivingHistory;
    }

    /**
     * Never returns null; the first call builds an empty ArrayList that every later call reuses.
     */
    public List<GetNonAssignedDrivingServiceListResponse.Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<GetNonAssignedDrivingServiceListResponse.Unit>();
        }
        return this.unit;
    }

    /**
     * Plain holder whose three fields are null until set. Nothing here stops the same date and
     * slot pair from appearing more than once in the unit list.
     */
    public static class Unit implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Date departureYmd;
        protected Integer timeslotCode;
        protected Integer reservationCount;

        public Date getDepartureYmd() {
            return departureYmd;
        }

        public void setDepartureYmd(Date value) {
            this.departureYmd = value;
        }

        public Integer getTimeslotCode() {
            return timeslotCode;
        }

        public void setTimeslotCode(Integer value) {
            this.timeslotCode = value;
        }

        public Integer getReservationCount() {
            return reservationCount;
        }

        public void setReservationCount(Integer value) {
            this.reservationCount = value;
        }

    }

}
