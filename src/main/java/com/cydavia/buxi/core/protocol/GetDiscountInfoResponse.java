/*
 * Returns a basePrice together with a list of Discount entries, each naming the discount in
 * several language variants alongside a numeric value. The discount list is created lazily and
 * returned live, so callers add entries through getDiscount rather than through a setter.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDiscountInfoResponse extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<Discount> discount;
    /**
     * basePrice is a primitive double, so an unset price reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    protected double basePrice;

    public List<Discount> getDiscount() {
        if (discount == null) {
            discount = new ArrayList<Discount>();
        }
        return this.discount;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double value) {
        this.basePrice = value;
    }

    /**
     * Each Discount holds five name strings, any of which may be null, and a value that defaults
     * to 0.0. This class does not fix whether value is an amount or a rate.
     */
    public static class Discount
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String name;
        protected String nameEn;
        protected String nameZhRcn;
        protected String nameZhRtw;
        protected String nameJa;
        protected double value;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String value) {
            this.nameEn = value;
        }

        public String getNameZhRcn() {
            return nameZhRcn;
        }

        public void setNameZhRcn(String value) {
            this.nameZhRcn = value;
        }

        public String getNameZhRtw() {
            return nameZhRtw;
        }

        public void setNameZhRtw(String value) {
            this.nameZhRtw = value;
        }

        public String getNameJa() {
            return nameJa;
        }

        public void setNameJa(String value) {
            this.nameJa = value;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

    }

}
