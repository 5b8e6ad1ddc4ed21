package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Price unit of a ServiceUnitType. No caller reads into it yet, so it carries no fields.
 */
public class PriceUnitType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
