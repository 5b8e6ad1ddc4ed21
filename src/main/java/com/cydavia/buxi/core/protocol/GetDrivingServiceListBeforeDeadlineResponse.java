/*
 * Returns three independent lists: driving services, driver-created driving history records, and
 * Unit counts per departure date and timeslot. Each list getter creates an empty ArrayList on its
 * first call and returns that same live list after that. None of them ever returns null, and
 * callers fill the lists by adding to what the getters return. Nothing here links the lists or
 * checks that the counts match their entries.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DriverCreateDrivingHistory;
import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetDrivingServiceListBeforeDeadlineResponse extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<VehicleDrivingService> vehicleDrivingService;
    protected List<DriverCreateDrivingHistory> driverCreateDrivingHistory;
    protected List<Unit> unit;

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

    public List<Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    /**
     * Unit pairs a departure date and a timeslot code with a reservationCount. All three are
     * nullable, so a missing count reads as null, not zero, and the Date is stored by reference.
     */
    public static class Unit
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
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
