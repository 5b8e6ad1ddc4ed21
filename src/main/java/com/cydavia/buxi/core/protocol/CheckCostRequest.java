/*
 * Carries one RentInfoType as the input for a cost check; the rent field is null until setRent is
 * called, and nothing here validates it.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.RentInfoType;

import java.io.Serializable;

public class CheckCostRequest extends AbstractRequestType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected RentInfoType rent;

    public RentInfoType getRent() {
        return rent;
    }

    public void setRent(RentInfoType value) {
        this.rent = value;
    }

}
