package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Route point of a RoutesInfoType. No caller reads into it yet, so it carries no fields.
 */
public class PointType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
