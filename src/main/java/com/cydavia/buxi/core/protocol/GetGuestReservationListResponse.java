/*
 * Returns a page of guest reservations along with totalCnt, which is set separately, so nothing
 * ties it to the size of the reservation list. Each Reservation wraps a RentReservation, a nested
 * Vehicle summary and an estimated arrival time. The reservation list is created on first access
 * and returned live, while the nested objects are plain holders filled through their setters.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetGuestReservationListResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer totalCnt;
    protected List<GetGuestReservationListResponse.Reservation> reservation;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }

    /**
     * Never returns null: the first call creates an empty ArrayList and later calls return that
     * same list, so entries are added to it directly.
     */
    public List<GetGuestReservationListResponse.Reservation> getReservation() {
        if (reservation == null) {
            reservation = new ArrayList<GetGuestReservationListResponse.Reservation>();
        }
        return this.reservation;
    }

    /**
     * Groups the data shown for one reservation. All three fields are null until their setters are
     * called, and nothing requires the vehicle to be present.
     */
    public static class Reservation
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected RentReservation rentReservation;
        protected Vehicle vehicle;
        /**
         * Boxed Integer that is null until setEstimatedArrivalTime runs. Unboxing an unset value
         * throws NullPointerException.
         */
        protected Integer estimatedArrivalTime;

        public RentReservation getRentReservation() {
            return rentReservation;
        }

        public void setRentReservation(RentReservation value) {
            this.rentReservation = value;
        }

        public Vehicle getVehicle() {
            return vehicle;
        }

        public void setVehicle(Vehicle value) {
            this.vehicle = value;
        }

        public Integer getEstimatedArrivalTime() {
            return estimatedArrivalTime;
        }

        public void setEstimatedArrivalTime(Integer value) {
            this.estimatedArrivalTime = value;
        }

        /**
         * Nested inside Reservation, so outside code names it
         * GetGuestReservationListResponse.Reservation.Vehicle. Its four strings are stored exactly
         * as given.
         */
        public static class Vehicle
            implements Serializable
        {

            private static final long serialVersionUID = -6026937020915831338L;
            protected String vehicleId;
            protected String modelName;
            protected String photoPath;
            protected String vehicleNo;

            public String getVehicleId() {
                return vehicleId;
            }

            public void setVehicleId(String value) {
                this.vehicleId = value;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String value) {
                this.modelName = value;
            }

            public String getPhotoPath() {
                return photoPath;
            }

            public void setPhotoPath(String value) {
                this.photoPath = value;
            }

            public String getVehicleNo() {
                return vehicleNo;
            }

            public void setVehicleNo(String value) {
                this.vehicleNo = value;
            }

        }

    }

}
