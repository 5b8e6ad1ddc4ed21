/*
 * Holds a charter price table: ByTimeDistance owns a list of Charter entries, each keyed by a
 * modelType and carrying base, minimum and gas prices, a priceRate, person thresholds, a
 * charterDiscountRate, two ServiceUnitType values and an OutsideSurcharge. The OutsideSurcharge
 * owns a list of Unit bands, each a from/to pair with a rate. Lists are created empty on first
 * read and returned live for callers to fill. The nested objects inService, outOfService and
 * outsideSurcharge are never created here and stay null until set, and no price is computed in
 * this class.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByTimeDistance implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected List<Charter> charter;

    public List<Charter> getCharter() {
        if (charter == null) {
            charter = new ArrayList<Charter>();
        }
        return this.charter;
    }

    public static class Charter implements Serializable {

        private static final long serialVersionUID = -6026937020915831338L;
        protected Integer modelType;
        /**
         * basePrice, minPrice, gasPrice, basePerson and minPerson are boxed Integers that read
         * null until set, while priceRate and charterDiscountRate are primitive doubles that read
         * 0.0; code mixing them must guard the Integers before unboxing.
         */
        protected Integer basePrice;
        protected Integer minPrice;
        protected Integer gasPrice;
        protected double priceRate;
        protected Integer basePerson;
        protected Integer minPerson;
        protected double charterDiscountRate;
        /**
         * inService and outOfService share the ServiceUnitType type, so one Charter carries two
         * separate settings of the same shape that are set and read independently.
         */
        protected ServiceUnitType inService;
        protected ServiceUnitType outOfService;
        protected OutsideSurcharge outsideSurcharge;

        public Integer getModelType() {
            return this.modelType;
        }

        public void setModelType(Integer modelType) {
            this.modelType = modelType;
        }

        public Integer getBasePrice() {
            return this.basePrice;
        }

        public void setBasePrice(Integer basePrice) {
            this.basePrice = basePrice;
        }

        public Integer getMinPrice() {
            return this.minPrice;
        }

        public void setMinPrice(Integer minPrice) {
            this.minPrice = minPrice;
        }

        public Integer getGasPrice() {
            return gasPrice;
        }

        public void setGasPrice(Integer gasPrice) {
            this.gasPrice = gasPrice;
        }

        public double getPriceRate() {
            return this.priceRate;
        }

        public void setPriceRate(double priceRate) {
            this.priceRate = priceRate;
        }

        public Integer getBasePerson() {
            return this.basePerson;
        }

        public void setBasePerson(Integer basePerson) {
            this.basePerson = basePerson;
        }

        public Integer getMinPerson() {
            return this.minPerson;
        }

        public void setMinPerson(Integer minPerson) {
            this.minPerson = minPerson;
        }

        public double getCharterDiscountRate() {
            return this.charterDiscountRate;
        }

        public void setCharterDiscountRate(double charterDiscountRate) {
            this.charterDiscountRate = charterDiscountRate;
        }

        public ServiceUnitType getInService() {
            return this.inService;
        }

        public void setInService(ServiceUnitType inService) {
            this.inService = inService;
        }

        public ServiceUnitType getOutOfService() {
            return this.outOfService;
        }

        public void setOutOfService(ServiceUnitType outOfService) {
            this.outOfService = outOfService;
        }

        /**
         * Unlike the list getters, this returns null until setOutsideSurcharge is called, so
         * callers must check the result before calling getUnit on it.
         */
        public OutsideSurcharge getOutsideSurcharge() {
            return this.outsideSurcharge;
        }

        public void setOutsideSurcharge(OutsideSurcharge outsideSurcharge) {
            this.outsideSurcharge = outsideSurcharge;
        }

        public static class OutsideSurcharge implements Serializable {

            private static final long serialVersionUID = -6026937020915831338L;
            protected List<Unit> unit;

            public List<Unit> getUnit() {
                if (unit == null) {
                    unit = new ArrayList<Unit>();
                }
                return this.unit;
            }

            public static class Unit implements Serializable {

                private static final long serialVersionUID = -6026937020915831338L;
                /**
                 * from and to are boxed Integers and may be null; nothing here compares them, so
                 * whether from is at most to and whether bands in the list overlap is left to the
                 * code that fills the list.
                 */
                protected Integer from;
                protected Integer to;
                protected double rate;

                public Integer getFrom() {
                    return this.from;
                }

                public void setFrom(Integer from) {
                    this.from = from;
                }

                public Integer getTo() {
                    return this.to;
                }

                public void setTo(Integer to) {
                    this.to = to;
                }

                public double getRate() {
                    return this.rate;
                }

                public void setRate(double rate) {
                    this.rate = rate;
                }
            }
        }
    }
}
