package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Base of the requests sent by external systems rather than by the app. It adds no fields.
 */
public abstract class AbstractExternalRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
