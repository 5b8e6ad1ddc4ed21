/*
 * Returns a cost check's outcome as one CostInfoType; getCost yields null when the responder has
 * not set it.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.CostInfoType;

import java.io.Serializable;

public class CheckCostResponse extends AbstractResponseType
        implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected CostInfoType cost;

    public CostInfoType getCost() {
        return cost;
    }

    public void setCost(CostInfoType value) {
        this.cost = value;
    }

}
