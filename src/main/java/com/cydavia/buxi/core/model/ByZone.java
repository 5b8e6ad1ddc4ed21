/*
 * Holds zone-based prices: an orgZoneSeq, a list of zoneSeq values, a PriceType price, a
 * groupPrice and a list of CharterPrice entries that pair a modelType with a price. Both lists are
 * created empty on first read and returned live for callers to fill, while price stays null until
 * set.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByZone implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected Long orgZoneSeq;
    /**
     * Elements are boxed Longs, and the list has no uniqueness check, so adding the same zone
     * twice keeps both entries.
     */
    protected List<Long> zoneSeq;
    protected PriceType price;
    protected double groupPrice;
    protected List<CharterPrice> charterPrice;

    public Long getOrgZoneSeq() {
        return this.orgZoneSeq;
    }

    public void setOrgZoneSeq(Long orgZoneSeq) {
        this.orgZoneSeq = orgZoneSeq;
    }

    public List<Long> getZoneSeq() {
        if (zoneSeq == null) {
            zoneSeq = new ArrayList<Long>();
        }
        return this.zoneSeq;
    }

    public PriceType getPrice() {
        return this.price;
    }

    public void setPrice(PriceType price) {
        this.price = price;
    }

    public double getGroupPrice() {
        return this.groupPrice;
    }

    public void setGroupPrice(double groupPrice) {
        this.groupPrice = groupPrice;
    }

    public List<CharterPrice> getCharterPrice() {
        if (charterPrice == null) {
            charterPrice = new ArrayList<CharterPrice>();
        }
        return this.charterPrice;
    }

    public static class CharterPrice implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer modelType;
        /**
         * A primitive double, so a CharterPrice whose price was never set reads 0.0 rather than
         * null.
         */
        protected double price;

        public Integer getModelType() {
            return this.modelType;
        }

        public void setModelType(Integer modelType) {
            this.modelType = modelType;
        }

        public double getPrice() {
            return this.price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
