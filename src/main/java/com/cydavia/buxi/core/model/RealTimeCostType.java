package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cost data for a realtime request. It has the same layout as PreBookingCostType, without
 * isFromAirport and without a waitPrice in Sharing. Its nested Sharing, People, Charter and
 * Details are separate classes from those in PreBookingCostType. Converting between the two means
 * copying field by field.
 */
public class RealTimeCostType implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    protected String serviceCode;
    protected String priceMasterVersion;
    /**
     * This is a Boolean wrapper. isIsServiceAvailable returns null when unset, and unboxing it in
     * a condition throws NullPointerException. Check for null or compare with Boolean.TRUE.
     */
    protected Boolean isServiceAvailable;
    /**
     * isCharterOnly and the charter list are set independently; nothing here keeps them in
     * agreement.
     */
    protected Boolean isCharterOnly;
    /**
     * charterPrice sits beside the per-model prices in getCharter; this class does not derive one
     * from the other.
     */
    protected PriceType charterPrice;
    protected Sharing sharing;
    protected List<People> people;
    protected List<Charter> charter;
    protected Details details;
    protected PricePolicyType pricePolicy;
    /**
     * Leaves all object and wrapper fields null, and the Details doubles at 0.0.
     */
    public RealTimeCostType(){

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
        // Lazy creation: this never returns null. The first call stores an empty list in the
        // field, so people is no longer null after any read.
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
        // There is no setter; to replace the contents, clear the returned list and add to it.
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
     * Holds only sharingPrice, which may be null. Unlike PreBookingCostType.Sharing, it has no
     * waitPrice.
     */
    public static class Sharing implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected PriceType sharingPrice;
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

    }


    /**
     * One price for one passenger count. count is a wrapper and may be null. Nothing here rejects
     * zero, negative or duplicate counts across the list.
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
     * Price for one vehicle model. modelType and isEnable are wrappers and may be null.
     */
    public static class Charter implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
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
     * Same fields as PreBookingCostType.Details, in a different order. Prices and rates are
     * primitive doubles that read 0.0 when unset, so a zero and a missing value look the same.
     * Distances and times are Integer and read null when unset.
     */
    public static class Details implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        protected double minPrice;
        protected double basePrice;
        protected double inServicePrice;
        protected double outOfServicePrice;
        protected Integer inServiceDistance;
        protected Integer inServiceTime;
        protected Integer outOfServiceDistance;
        protected Integer outOfServiceTime;
        protected Integer wayPointExtraTime;
        protected double wayPointExtraPrice;
        /**
         * nightExtraRate and priceRate are only stored; no price in this class is multiplied by
         * them.
         */
        protected double nightExtraRate;
        protected double tollFee;
        protected double priceRate;

        public Details(){

        }

        /**
         * inServiceDistance 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getInServiceDistance() {
            return inServiceDistance;
        }

        /**
         * inServiceDistance 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setInServiceDistance(Integer value) {
            this.inServiceDistance = value;
        }

        /**
         * outOfServiceDistance 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getOutOfServiceDistance() {
            return outOfServiceDistance;
        }

        /**
         * outOfServiceDistance 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setOutOfServiceDistance(Integer value) {
            this.outOfServiceDistance = value;
        }

        /**
         * inServiceTime 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getInServiceTime() {
            return inServiceTime;
        }

        /**
         * inServiceTime 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setInServiceTime(Integer value) {
            this.inServiceTime = value;
        }

        /**
         * outOfServiceTime 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getOutOfServiceTime() {
            return outOfServiceTime;
        }

        /**
         * outOfServiceTime 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setOutOfServiceTime(Integer value) {
            this.outOfServiceTime = value;
        }

        /**
         * wayPointExtraTime 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Integer }
         */
        public Integer getWayPointExtraTime() {
            return wayPointExtraTime;
        }

        /**
         * wayPointExtraTime 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setWayPointExtraTime(Integer value) {
            this.wayPointExtraTime = value;
        }

        /**
         * minPrice 속성의 값을 가져옵니다.
         *
         */
        public double getMinPrice() {
            return minPrice;
        }

        /**
         * minPrice 속성의 값을 설정합니다.
         *
         */
        public void setMinPrice(double value) {
            this.minPrice = value;
        }

        /**
         * basePrice 속성의 값을 가져옵니다.
         *
         */
        public double getBasePrice() {
            return basePrice;
        }

        /**
         * basePrice 속성의 값을 설정합니다.
         *
         */
        public void setBasePrice(double value) {
            this.basePrice = value;
        }

        /**
         * inServicePrice 속성의 값을 가져옵니다.
         *
         */
        public double getInServicePrice() {
            return inServicePrice;
        }

        /**
         * inServicePrice 속성의 값을 설정합니다.
         *
         */
        public void setInServicePrice(double value) {
            this.inServicePrice = value;
        }

        /**
         * outOfServicePrice 속성의 값을 가져옵니다.
         *
         */
        public double getOutOfServicePrice() {
            return outOfServicePrice;
        }

        /**
         * outOfServicePrice 속성의 값을 설정합니다.
         *
         */
        public void setOutOfServicePrice(double value) {
            this.outOfServicePrice = value;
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

    }

}
