/*
 * Holds a zone-based price entry: a list of Long zone sequence values, a PriceType, a primitive
 * group price and a list of CharterPrice entries, each pairing a model type with a price. The two
 * lists have no setters, so callers fill them through the mutable list their getters return, while
 * the other fields use plain get/set pairs.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByZoneV2
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Long> zoneSeq;
    protected PriceType price;
    protected double groupPrice;
    protected List<CharterPrice> charterPrice;

    /**
     * The list is created on the first call and then reused, so every later call returns the same
     * list; getCharterPrice works the same way.
     */
    public List<Long> getZoneSeq() {
        if (zoneSeq == null) {
            zoneSeq = new ArrayList<Long>();
        }
        return this.zoneSeq;
    }

    public PriceType getPrice() {
        return price;
    }

    public void setPrice(PriceType value) {
        this.price = value;
    }

    public double getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(double value) {
        this.groupPrice = value;
    }

    public List<CharterPrice> getCharterPrice() {
        if (charterPrice == null) {
            charterPrice = new ArrayList<CharterPrice>();
        }
        return this.charterPrice;
    }

    public static class CharterPrice
        implements Serializable
    {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer modelType;
        protected double price;

        public Integer getModelType() {
            return modelType;
        }

        public void setModelType(Integer value) {
            this.modelType = value;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double value) {
            this.price = value;
        }

    }

}
