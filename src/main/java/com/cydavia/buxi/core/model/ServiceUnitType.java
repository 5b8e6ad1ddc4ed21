/*
 * Pairs two PriceUnitType values, one under time and one under distance, with plain accessors.
 * Both start null and are set independently of each other.
 */
package com.cydavia.buxi.core.model;

import java.io.Serializable;

public class ServiceUnitType implements Serializable {

    private static final long serialVersionUID = -6026937020915831338L;

    protected PriceUnitType time;

    protected PriceUnitType distance;


    public PriceUnitType getDistance() {
        return distance;
    }


    public void setDistance(PriceUnitType value) {
        this.distance = value;
    }


    public PriceUnitType getTime() {
        return time;
    }


    public void setTime(PriceUnitType value) {
        this.time = value;
    }

}
