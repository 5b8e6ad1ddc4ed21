/*
 * Returns a computed price as one PriceType object on top of the base response fields; it is null
 * until set.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.PriceType;

import java.io.Serializable;

public class CalculateCostResponse
		extends AbstractResponseType
        implements Serializable {

	private final static long serialVersionUID = -6026937020915831338L;

    protected PriceType price;

	public PriceType getPrice() {
		return price;
	}

	public void setPrice(final PriceType price) {
		this.price = price;
	}

}
