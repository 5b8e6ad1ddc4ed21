/*
 * Request that bundles any number of passenger status updates into one call. Each entry names a
 * sharing sequence, a driving id and a status code. Entries are added to the list the getter
 * returns and keep the order they were added in.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetPassengerStatusRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<PassengerStatus> passengerStatus;

    /**
     * Lazily creates the list on first call and always returns the same live instance for callers
     * to append to.
     */
    public List<PassengerStatus> getPassengerStatus() {
        if (passengerStatus == null) {
            passengerStatus = new ArrayList<PassengerStatus>();
        }
        return this.passengerStatus;
    }


    /**
     * Static nested and Serializable, so entries are created on their own and serialize with the
     * request's list.
     */
    public static class PassengerStatus
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected Long sharingSeq;
        /**
         * Each entry holds its own driving id, so one request may mix entries for different
         * drivings; the class does not check this.
         */
        protected String drivingId;
        protected Integer statusCode;

        public Long getSharingSeq() {
            return sharingSeq;
        }

        public void setSharingSeq(Long value) {
            this.sharingSeq = value;
        }

        public String getDrivingId() {
            return drivingId;
        }

        public void setDrivingId(String value) {
            this.drivingId = value;
        }

        public Integer getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(Integer value) {
            this.statusCode = value;
        }

    }

}
