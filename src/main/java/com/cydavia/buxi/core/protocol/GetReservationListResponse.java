/*
 * Serializable response that holds an Integer count and a list of nested Reservation entries. Each
 * entry pairs a RentReservation model with a nested Vehicle summary and an Integer arrival
 * estimate. The list is created lazily by its getter and filled by adding to the returned
 * instance. totalCnt is set on its own, and nothing here ties it to the list's size, so a count of
 * 40 alongside 10 entries is accepted as is.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetReservationListResponse extends AbstractResponseType implements Serializable
{

    /**
     * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
     * as the field layout stays compatible.
     */
    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected Integer			   totalCnt;
    /**
     * Holds the nested Reservation type declared below, not a model class.
     */
    protected List<Reservation>	 reservation;

    public Integer getTotalCnt()
    {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt)
    {
        this.totalCnt = totalCnt;
    }

    /**
     * Returns the same list instance on every call. A null field, as on a new object, is first
     * replaced by an empty ArrayList, so callers never see null and add entries through the
     * result.
     */
    public List<Reservation> getReservation()
    {
        if (reservation == null)
        {
            reservation = new ArrayList<Reservation>();
        }
        return reservation;
    }

    /**
     * One entry of the outer list. Its three fields start null and stay null until set, and it is
     * serializable so that the whole response graph can be serialized.
     */
    public static class Reservation implements Serializable
    {
        private static final long serialVersionUID = -6026937020915831338L;

        protected RentReservation rentReservation;

        protected Vehicle vehicle;

        /**
         * An Integer wrapper, so an unset value is null, and unboxing it into an int throws
         * NullPointerException.
         */
        protected Integer estimatedArrivalTime;

        public RentReservation getRentReservation()
        {
            return rentReservation;
        }

        public void setRentReservation(RentReservation value)
        {
            this.rentReservation = value;
        }

        public Vehicle getVehicle()
        {
            return vehicle;
        }

        public void setVehicle(Vehicle value)
        {
            this.vehicle = value;
        }

        /**
         * @return possible object is {@link Integer }
         */
        public Integer getEstimatedArrivalTime()
        {
            return estimatedArrivalTime;
        }

        /**
         * Sets the value of the estimatedArrivalTime property.
         *
         * @param value allowed object is {@link Integer }
         */
        public void setEstimatedArrivalTime(Integer value)
        {
            this.estimatedArrivalTime = value;
        }

        /**
         * Vehicle summary nested under Reservation. It has the same four String fields as
         * GetReservationResponse.Vehicle but no charter model type.
         */
        public static class Vehicle implements Serializable
        {
            private static final long serialVersionUID = -6026937020915831338L;

            protected String vehicleId;

            protected String modelName;

            protected String photoPath;

            protected String vehicleNo;

            public String getVehicleId()
            {
                return vehicleId;
            }

            public void setVehicleId(String value)
            {
                this.vehicleId = value;
            }

            public String getModelName()
            {
                return modelName;
            }

            public void setModelName(String value)
            {
                this.modelName = value;
            }

            /**
             * @return possible object is {@link String }
             */
            public String getPhotoPath()
            {
                return photoPath;
            }

            public void setPhotoPath(String value)
            {
                this.photoPath = value;
            }

            /**
             * @return possible object is {@link String }
             */
            public String getVehicleNo()
            {
                return vehicleNo;
            }

            public void setVehicleNo(String value)
            {
                this.vehicleNo = value;
            }
        }

    }

}
