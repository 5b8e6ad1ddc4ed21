/*
 * Request describing a coupon lookup: a coupon code, a Boolean flag, and trip details such as
 * service code, charter model type, currency code, language, departure and destination
 * coordinates, and a rental fee. Every field is a nullable wrapper or reference with a getter and
 * setter, and nothing here checks combinations or ranges.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CoordinateType;

import java.io.Serializable;

public class GetUserCouponRequest extends AbstractRequestType implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected String couponCode;
    protected Boolean isJustInvalidCheck;

    protected String serviceCode;

    protected Integer charterModelType;
    protected Integer currencyUnitCode;
    protected String language;
    /**
     * Departure and destination are CoordinateType references stored as passed, with no copying.
     */
    protected CoordinateType departure;
    protected CoordinateType destination;
    /**
     * A Double, so fractional amounts carry binary floating-point rounding; for example, 0.1 plus
     * 0.2 does not equal 0.3 exactly.
     */
    protected Double rentalFee;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String value) {
        this.couponCode = value;
    }

    /**
     * Returns the Boolean wrapper, which is null when unset; using it directly in a condition
     * unboxes it and throws NullPointerException.
     */
    public Boolean isIsJustInvalidCheck() {
        return isJustInvalidCheck;
    }

    public void setIsJustInvalidCheck(Boolean value) {
        this.isJustInvalidCheck = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    public Integer getCharterModelType() {
        return charterModelType;
    }

    public void setCharterModelType(Integer value) {
        this.charterModelType = value;
    }

    public Double getRentalFee() {
        return rentalFee;
    }

    public void setRentalFee(Double value) {
        this.rentalFee = value;
    }

    public Integer getCurrencyUnitCode() {
        return currencyUnitCode;
    }

    public void setCurrencyUnitCode(Integer value) {
        this.currencyUnitCode = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public CoordinateType getDeparture() {
        return departure;
    }

    public void setDeparture(CoordinateType value) {
        this.departure = value;
    }

    public CoordinateType getDestination() {
        return destination;
    }

    public void setDestination(CoordinateType value) {
        this.destination = value;
    }

}
