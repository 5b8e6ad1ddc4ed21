package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cost data for a pre-booking. Every object and wrapper field starts null and stays null until its
 * setter runs. Only the people and charter lists are created on demand, by their getters. It has
 * the same shape as RealTimeCostType, plus isFromAirport and a waitPrice in Sharing. The nested
 * types of the two classes are separate classes and cannot be passed to each other.
 */
public class PreBookingCostType implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected String serviceCode;
    /**
     * This is a Boolean wrapper, not a boolean. isIsFromAirport returns null when unset, and using
     * that result directly in a condition throws NullPointerException on unboxing. Check for null
     * or compare with Boolean.TRUE.
     */
    protected Boolean isFromAirport;
    protected String priceMasterVersion;
    protected Boolean isServiceAvailable;
    /**
     * isCharterOnly and the charter list are set independently. Nothing here keeps the flag and
     * the list contents in agreement.
     */
    protected Boolean isCharterOnly;
    /**
     * charterPrice sits beside the per-model prices in getCharter. This class never derives one
     * from the other.
     */
    protected PriceType charterPrice;
    protected Sharing sharing;
    protected List<People> people;
    protected List<Charter> charter;
    protected Details details;
    protected PricePolicyType pricePolicy;
    /**
     * Leaves every field at its default: null for objects and wrappers, 0.0 for the primitive
     * doubles in Details.
     */
    public PreBookingCostType(){

    }
    /**
     * serviceCode 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * serviceCode 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    /**
     * isFromAirport 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsFromAirport() {
        return isFromAirport;
    }

    /**
     * isFromAirport 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsFromAirport(Boolean value) {
        this.isFromAirport = value;
    }

    /**
     * priceMasterVersion 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPriceMasterVersion() {
        return priceMasterVersion;
    }

    /**
     * priceMasterVersion 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPriceMasterVersion(String value) {
        this.priceMasterVersion = value;
    }

    /**
     * isServiceAvailable 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsServiceAvailable() {
        return isServiceAvailable;
    }

    /**
     * isServiceAvailable 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsServiceAvailable(Boolean value) {
        this.isServiceAvailable = value;
    }

    /**
     * isCharterOnly 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isIsCharterOnly() {
        return isCharterOnly;
    }

    /**
     * isCharterOnly 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setIsCharterOnly(Boolean value) {
        this.isCharterOnly = value;
    }

    /**
     * charterPrice 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link PriceType }
     */
    public PriceType getCharterPrice() {
        return charterPrice;
    }

    /**
     * charterPrice 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link PriceType }
     */
    public void setCharterPrice(PriceType value) {
        this.charterPrice = value;
    }

    /**
     * sharing 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Sharing }
     */
    public Sharing getSharing() {
        return sharing;
    }

    /**
     * sharing 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Sharing }
     */
    public void setSharing(Sharing value) {
        this.sharing = value;
    }

    /**
     * Gets the value of the people property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the people property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPeople().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link People }
     */
    public List<People> getPeople() {
        // Lazy creation means this getter never returns null, so a new or unfilled object reports
        // an empty list. The first call also stores that empty list in the field. After any read,
        // the field is no longer null.
        if (people == null) {
            people = new ArrayList<People>();
        }
        return this.people;
    }

    /**
     * Gets the value of the charter property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the charter property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCharter().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Charter }
     */
    public List<Charter> getCharter() {
        // Same lazy creation as getPeople. There is no setter, so to replace the contents, clear
        // the returned list and add the new entries.
        if (charter == null) {
            charter = new ArrayList<Charter>();
        }
        return this.charter;
    }

    /**
     * details 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Details }
     */
    public Details getDetails() {
        return details;
    }

    /**
     * details 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Details }
     */
    public void setDetails(Details value) {
        this.details = value;
    }

    /**
     * pricePolicy 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link PricePolicyType }
     */
    public PricePolicyType getPricePolicy() {
        return pricePolicy;
    }

    /**
     * pricePolicy 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link PricePolicyType }
     */
    public void setPricePolicy(PricePolicyType value) {
        this.pricePolicy = value;
    }


    /**
     * Holds sharingPrice and waitPrice, and either may be null. waitPrice exists only here, not in
     * RealTimeCostType.Sharing.
     */
    public static class Sharing implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected PriceType sharingPrice;
        protected PriceType waitPrice;
        public Sharing(){

        }
        /**
         * sharingPrice 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link PriceType }
         */
        public PriceType getSharingPrice() {
            return sharingPrice;
        }

        /**
         * sharingPrice 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link PriceType }
         */
        public void setSharingPrice(PriceType value) {
            this.sharingPrice = value;
        }

        /**
         * waitPrice 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link PriceType }
         */
        public PriceType getWaitPrice() {
            return waitPrice;
        }

        /**
         * waitPrice 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link PriceType }
         */
        public void setWaitPrice(PriceType value) {
            this.waitPrice = value;
        }

    }


    /**
     * One price for one passenger count. count is a wrapper and may be null. Nothing here rejects
     * zero or negative counts, or two entries in getPeople with the same count.
     */
    public static class People implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected Integer count;
        protected PriceType price;
        public People(){

        }
        /**
         * count 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getCount() {
            return count;
        }

        /**
         * count 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setCount(Integer value) {
            this.count = value;
        }

        /**
         * price 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link PriceType }
         */
        public PriceType getPrice() {
            return price;
        }

        /**
         * price 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link PriceType }
         */
        public void setPrice(PriceType value) {
            this.price = value;
        }

    }


    /**
     * Price for one vehicle model. modelType and isEnable are wrappers, so each may be null as
     * well as holding a value.
     */
    public static class Charter implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * modelType is a plain Integer code; the meaning of each value is not defined in this
         * class.
         */
        protected Integer modelType;
        protected Boolean isEnable;
        protected PriceType price;
        public Charter(){

        }
        /**
         * modelType 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getModelType() {
            return modelType;
        }

        /**
         * modelType 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setModelType(Integer value) {
            this.modelType = value;
        }

        /**
         * isEnable 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Boolean }
         */
        public Boolean isIsEnable() {
            return isEnable;
        }

        /**
         * isEnable 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setIsEnable(Boolean value) {
            this.isEnable = value;
        }

        /**
         * price 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link PriceType }
         */
        public PriceType getPrice() {
            return price;
        }

        /**
         * price 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link PriceType }
         */
        public void setPrice(PriceType value) {
            this.price = value;
        }

    }


    /**
     * Price breakdown. The price and rate fields are primitive doubles, so an unset value reads
     * 0.0 and cannot be told apart from a real zero. The distance and time fields are Integer and
     * read null when unset.
     */
    public static class Details implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected double basePrice;
        protected double minPrice;
        protected double inServicePrice;
        protected double outOfServicePrice;
        protected Integer inServiceDistance;
        protected Integer inServiceTime;
        protected Integer outOfServiceDistance;
        protected Integer outOfServiceTime;
        protected Integer wayPointExtraTime;
        protected double wayPointExtraPrice;
        protected double tollFee;
        /**
         * priceRate and nightExtraRate are stored as given; nothing in this class applies them to
         * any price.
         */
        protected double priceRate;
        protected double nightExtraRate;

        public Details(){

        }

        public Integer getInServiceDistance() {
            return inServiceDistance;
        }

        public void setInServiceDistance(Integer inServiceDistance) {
            this.inServiceDistance = inServiceDistance;
        }

        public Integer getOutOfServiceDistance() {
            return outOfServiceDistance;
        }

        public void setOutOfServiceDistance(Integer outOfServiceDistance) {
            this.outOfServiceDistance = outOfServiceDistance;
        }

        public Integer getInServiceTime() {
            return inServiceTime;
        }

        public void setInServiceTime(Integer inServiceTime) {
            this.inServiceTime = inServiceTime;
        }

        public Integer getOutOfServiceTime() {
            return outOfServiceTime;
        }

        public void setOutOfServiceTime(Integer outOfServiceTime) {
            this.outOfServiceTime = outOfServiceTime;
        }

        public Integer getWayPointExtraTime() {
            return wayPointExtraTime;
        }

        public void setWayPointExtraTime(Integer wayPointExtraTime) {
            this.wayPointExtraTime = wayPointExtraTime;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public double getBasePrice() {
            return basePrice;
        }

        public void setBasePrice(double basePrice) {
            this.basePrice = basePrice;
        }

        public double getInServicePrice() {
            return inServicePrice;
        }

        public void setInServicePrice(double inServicePrice) {
            this.inServicePrice = inServicePrice;
        }

        public double getOutOfServicePrice() {
            return outOfServicePrice;
        }

        public void setOutOfServicePrice(double outOfServicePrice) {
            this.outOfServicePrice = outOfServicePrice;
        }

        /**
         * wayPointExtraPrice 속성의 값을 가져옵니다.
         *
         */
        public double getWayPointExtraPrice() {
            return wayPointExtraPrice;
        }

        /**
         * wayPointExtraPrice 속성의 값을 설정합니다.
         *
         */
        public void setWayPointExtraPrice(double value) {
            this.wayPointExtraPrice = value;
        }

        /**
         * tollFee 속성의 값을 가져옵니다.
         *
         */
        public double getTollFee() {
            return tollFee;
        }

        /**
         * tollFee 속성의 값을 설정합니다.
         *
         */
        public void setTollFee(double value) {
            this.tollFee = value;
        }

        /**
         * priceRate 속성의 값을 가져옵니다.
         *
         */
        public double getPriceRate() {
            return priceRate;
        }

        /**
         * priceRate 속성의 값을 설정합니다.
         *
         */
        public void setPriceRate(double value) {
            this.priceRate = value;
        }

        /**
         * nightExtraRate 속성의 값을 가져옵니다.
         *
         */
        public double getNightExtraRate() {
            return nightExtraRate;
        }

        /**
         * nightExtraRate 속성의 값을 설정합니다.
         *
         */
        public void setNightExtraRate(double value) {
            this.nightExtraRate = value;
        }

    }

}
