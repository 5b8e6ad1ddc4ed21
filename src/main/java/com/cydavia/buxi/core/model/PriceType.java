package com.cydavia.buxi.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Amount used by every price slot in the cost types. value and finalValue are primitive doubles
 * defaulting to 0.0. This class never computes finalValue from value and the discounts, so whoever
 * sets them must keep them consistent.
 */
public class PriceType implements Serializable {
    private final static long serialVersionUID = -6026937020915831338L;
    /**
     * currency is an Integer code and reads null when unset; its values are not defined here.
     */
    protected Integer currency;
    protected double value;
    protected double finalValue;
    /**
     * Separate from the priceMasterVersion on the enclosing cost type; nothing here keeps the two
     * equal.
     */
    protected String priceMasterVersion;
    protected List<Discount> discount;
    public PriceType(){

    }
    /**
     * currency 속성의 값을 가져옵니다.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getCurrency() {
        return currency;
    }

    /**
     * currency 속성의 값을 설정합니다.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setCurrency(Integer value) {
        this.currency = value;
    }

    /**
     * value 속성의 값을 가져옵니다.
     *
     */
    public double getValue() {
        return value;
    }

    /**
     * value 속성의 값을 설정합니다.
     *
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * finalValue 속성의 값을 가져옵니다.
     *
     */
    public double getFinalValue() {
        return finalValue;
    }

    /**
     * finalValue 속성의 값을 설정합니다.
     *
     */
    public void setFinalValue(double value) {
        this.finalValue = value;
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
     * Gets the value of the discount property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the discount property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDiscount().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Discount }
     */
    public List<Discount> getDiscount() {
        // Never returns null; the list is created and stored on the first call, so the field is
        // non-null after any read.
        if (discount == null) {
            discount = new ArrayList<Discount>();
        }
        return this.discount;
    }


    /**
     * One discount, with a display name per language. Any name may be null, and value is a
     * primitive that reads 0.0 when unset. Nothing here checks the sign of value.
     */
    public static class Discount implements Serializable {
        private final static long serialVersionUID = -6026937020915831338L;
        /**
         * eventSeq is a Long wrapper and stays null until set.
         */
        protected Long eventSeq;
        protected String nameKo;
        protected String nameEn;
        protected String nameZhRcn;
        protected String nameZhRtw;
        protected String nameJa;
        protected double value;

        public Discount(){

        }

        /**
         * eventSeq 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link Long }
         */
        public Long getEventSeq() {
            return eventSeq;
        }

        /**
         * eventSeq 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link Long }
         */
        public void setEventSeq(Long value) {
            this.eventSeq = value;
        }

        /**
         * nameKo 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNameKo() {
            return nameKo;
        }

        /**
         * nameKo 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNameKo(String value) {
            this.nameKo = value;
        }

        /**
         * nameEn 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNameEn() {
            return nameEn;
        }

        /**
         * nameEn 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNameEn(String value) {
            this.nameEn = value;
        }

        /**
         * nameZhRcn 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNameZhRcn() {
            return nameZhRcn;
        }

        /**
         * nameZhRcn 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNameZhRcn(String value) {
            this.nameZhRcn = value;
        }

        /**
         * nameZhRtw 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNameZhRtw() {
            return nameZhRtw;
        }

        /**
         * nameZhRtw 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNameZhRtw(String value) {
            this.nameZhRtw = value;
        }

        /**
         * nameJa 속성의 값을 가져옵니다.
         *
         * @return possible object is
         * {@link String }
         */
        public String getNameJa() {
            return nameJa;
        }

        /**
         * nameJa 속성의 값을 설정합니다.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setNameJa(String value) {
            this.nameJa = value;
        }

        /**
         * value 속성의 값을 가져옵니다.
         *
         */
        public double getValue() {
            return value;
        }

        /**
         * value 속성의 값을 설정합니다.
         *
         */
        public void setValue(double value) {
            this.value = value;
        }

    }

}
