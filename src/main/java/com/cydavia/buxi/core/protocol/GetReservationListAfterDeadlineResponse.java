/*
 * Returns totalCnt together with a list of Reservation wrappers, each holding one RentReservation.
 * totalCnt is set on its own, so it need not match the list size. The list is created on first
 * access and returned live.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentReservation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetReservationListAfterDeadlineResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer totalCnt;
    protected List<GetReservationListAfterDeadlineResponse.Reservation> reservation;

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer value) {
        this.totalCnt = value;
    }

    /**
     * Lazily creates the list on the first call and returns that same instance afterwards, so
     * callers add Reservation entries to it directly.
     */
    public List<GetReservationListAfterDeadlineResponse.Reservation> getReservation() {
        if (reservation == null) {
            reservation = new ArrayList<GetReservationListAfterDeadlineResponse.Reservation>();
        }
        return this.reservation;
    }

    /**
     * Wraps a single RentReservation. It is a different type from
     * GetGuestReservationListResponse.Reservation, which also carries a vehicle and an arrival
     * time, so entries cannot move between the two lists without copying.
     */
    public static class Reservation implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected RentReservation rentReservation;

        public RentReservation getRentReservation() {
            return rentReservation;
        }

        public void setRentReservation(RentReservation value) {
            this.rentReservation = value;
        }

    }

}
