/*
 * Holds per-person prices as three doubles for adult, child and toddler, plus a list of Unit
 * entries keyed by modelType that carry discount, count, fixedPrice, preFixedPrice and groupCount.
 * The Unit list is created empty on first read and returned live, so it is filled through getUnit,
 * while the three doubles read 0.0 until set.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByPerson implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    /**
     * Primitive doubles, so unlike the boxed Unit fields these can never be null; an unset value
     * cannot be told apart from an explicit 0.0.
     */
    protected double adult;
    protected double child;
    protected double toddler;
    protected List<Unit> unit;

    public double getAdult() {
        return adult;
    }

    public void setAdult(double adult) {
        this.adult = adult;
    }

    public double getChild() {
        return child;
    }

    public void setChild(double child) {
        this.child = child;
    }

    public double getToddler() {
        return toddler;
    }

    public void setToddler(double toddler) {
        this.toddler = toddler;
    }

    public List<Unit> getUnit() {
        if (unit == null) {
            unit = new ArrayList<Unit>();
        }
        return this.unit;
    }

    public static class Unit implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        /**
         * Every Unit field is boxed, so each getter returns null until its setter is called;
         * callers doing arithmetic on discount, fixedPrice or preFixedPrice must test for null
         * first, because auto-unboxing a null throws NullPointerException.
         */
        protected Integer modelType;
        protected Double discount;
        protected Integer count;
        protected Double fixedPrice;
        protected Double preFixedPrice;
        protected Integer groupCount;

        public Integer getCount() {
            return this.count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public Integer getGroupCount() {
            return this.groupCount;
        }

        public void setGroupCount(Integer groupCount) {
            this.groupCount = groupCount;
        }

        public Integer getModelType() {
            return this.modelType;
        }

        public void setModelType(Integer modelType) {
            this.modelType = modelType;
        }

        public Double getDiscount() {
            return this.discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public Double getFixedPrice() {
            return fixedPrice;
        }

        public void setFixedPrice(Double fixedPrice) {
            this.fixedPrice = fixedPrice;
        }

        public Double getPreFixedPrice() {
            return preFixedPrice;
        }

        public void setPreFixedPrice(Double preFixedPrice) {
            this.preFixedPrice = preFixedPrice;
        }
    }
}
