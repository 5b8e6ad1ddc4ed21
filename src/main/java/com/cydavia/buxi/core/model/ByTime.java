package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra rates by hour of the day. Each unit covers the hours from..to, both ends included.
 */
public class ByTime
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * Created on first use, so the getter never returns null. There is no setter; entries are
     * added to the returned list.
     */
    protected List<Unit> unit;

    public List<Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    public static class Unit
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * The bounds are boxed; callers unbox them, so both must be present.
         */
        protected Integer from;
        protected Integer to;
        /**
         * Primitive, so a unit without a rate reads as 0.0.
         */
        protected double rate;

        public Integer getFrom() {
            return from;
        }

        public void setFrom(Integer value) {
            this.from = value;
        }

        public Integer getTo() {
            return to;
        }

        public void setTo(Integer value) {
            this.to = value;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double value) {
            this.rate = value;
        }

    }

}
