/*
 * Holds one driver's position report: a driver id, a realtime flag, a point, an angle and a list
 * of nested Remaining entries, each grouping user ids and receipt numbers with a type, distance
 * and time. The class is a plain serializable bean with no logic beyond accessors. Its lists are
 * created lazily on first read and have no setters, so callers fill them by adding to the list the
 * getter returns.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleLocation implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected String driverId;
    /**
     * Wrapper type, so null stands for an unset flag, and unboxing it in a condition throws
     * NullPointerException.
     */
    protected Boolean isRealtime;
    protected CoordinateType point;
    protected Integer angle;
    protected List<Remaining> remaining;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String value) {
        this.driverId = value;
    }

    public Boolean isIsRealtime() {
        return isRealtime;
    }

    public void setIsRealtime(Boolean value) {
        this.isRealtime = value;
    }

    public CoordinateType getPoint() {
        return point;
    }

    public void setPoint(CoordinateType value) {
        this.point = value;
    }

    public Integer getAngle() {
        return angle;
    }

    public void setAngle(Integer value) {
        this.angle = value;
    }

    /**
     * Returns the live list and never null. An instance whose getter is never called keeps a null
     * field and serializes it as null.
     */
    public List<Remaining> getRemaining() {
        if (remaining == null) {
            remaining = new ArrayList<Remaining>();
        }
        return this.remaining;
    }

    /**
     * Static nested, so a Remaining holds no reference to its enclosing VehicleLocation and can be
     * serialized on its own.
     */
    public static class Remaining implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected List<String> userId;
        protected List<String> receiptNo;
        protected Integer type;
        protected Integer distance;
        protected Integer time;

        /**
         * Uses the same lazy pattern as getRemaining. The userId and receiptNo lists are separate,
         * and nothing here keeps them the same length.
         */
        public List<String> getUserId() {
            if (userId == null) {
                userId = new ArrayList<String>();
            }
            return this.userId;
        }

        public List<String> getReceiptNo() {
            if (receiptNo == null) {
                receiptNo = new ArrayList<String>();
            }
            return this.receiptNo;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer value) {
            this.type = value;
        }

        public Integer getDistance() {
            return distance;
        }

        public void setDistance(Integer value) {
            this.distance = value;
        }

        public Integer getTime() {
            return time;
        }

        public void setTime(Integer value) {
            this.time = value;
        }

    }

}
