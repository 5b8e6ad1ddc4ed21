/*
 * Returns a result code together with the service code, an isFromAirport flag and a
 * PricePolicyType. Every field is a reference type that stays null until its setter runs.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.PricePolicyType;

import java.io.Serializable;

public class GetPriceMasterResponse
        extends AbstractResponseType
        implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;
    protected Integer result;
    protected String serviceCode;
    protected Boolean isFromAirport;
    protected PricePolicyType pricePolicy;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer value) {
        this.result = value;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String value) {
        this.serviceCode = value;
    }

    /**
     * Returns the boxed Boolean. An unset value is null, so using it directly in a condition
     * throws NullPointerException.
     */
    public Boolean isIsFromAirport() {
        return isFromAirport;
    }

    public void setIsFromAirport(Boolean value) {
        this.isFromAirport = value;
    }

    public PricePolicyType getPricePolicy() {
        return pricePolicy;
    }

    public void setPricePolicy(PricePolicyType value) {
        this.pricePolicy = value;
    }

}
