/*
 * Holds two lists for luggage pricing: Free entries that pair a person value with a count, and
 * Unit entries that pair a count with an overPrice. Both lists are created empty on first access
 * and returned live, so entries are added through the getters; the class does no lookup or
 * arithmetic itself.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByLuggage implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Free> free;
    protected List<Unit> unit;

    public List<Free> getFree() {
        if (free == null) {
            free = new ArrayList<Free>();
        }
        return this.free;
    }

    public List<Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    public static class Unit implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer count;
        /**
         * A primitive double, so an entry whose overPrice was never set reads as 0.0, whereas the
         * boxed count reads null.
         */
        protected double overPrice;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public double getOverPrice() {
            return this.overPrice;
        }

        public void setOverPrice(double overPrice) {
            this.overPrice = overPrice;
        }
    }

    public static class Free implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        /**
         * Both fields are boxed Integers, so an unset Free entry returns null from either getter,
         * and unboxing that null into an int throws NullPointerException.
         */
        protected Integer person;
        protected Integer count;

        public Integer getPerson() {
            return this.person;
        }

        public void setPerson(Integer person) {
            this.person = person;
        }

        public Integer getCount() {
            return this.count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }
    }
}
