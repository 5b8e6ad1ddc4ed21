/*
 * Holds an hourly price table in three levels: a ByHour owns a list of Charter entries, each keyed
 * by an Integer modelType and owning a list of Unit entries that pair a rentTime with a price. The
 * lists are created empty on first read, and callers fill them by adding to what the getters
 * return, since no setter replaces a list.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByHour implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Charter> charter;

    /**
     * After the first call the same list instance is returned each time, so additions made by one
     * caller are seen by the next; a null field becomes an empty ArrayList instead of being
     * returned as null.
     */
    public List<Charter> getCharter() {
        if (charter == null) {
            charter = new ArrayList<Charter>();
        }
        return this.charter;
    }

    public static class Charter implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer modelType;
        protected List<Unit> unit;

        public Integer getModelType() {
            return this.modelType;
        }

        public void setModelType(Integer modelType) {
            this.modelType = modelType;
        }

        public List<Unit> getUnit() {
            if (unit == null) {
                unit = new ArrayList<>();
            }
            return this.unit;
        }

        public static class Unit implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected Integer rentTime;
            /**
             * A primitive double, so a Unit whose price was never set reads 0.0, while the boxed
             * rentTime reads null.
             */
            protected double price;

            public Integer getRentTime() {
                return rentTime;
            }

            public void setRentTime(Integer rentTime) {
                this.rentTime = rentTime;
            }

            public double getPrice() {
                return this.price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
