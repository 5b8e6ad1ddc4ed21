package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

/**
 * Adds no fields of its own; only the common client fields are sent.
 */
public class GetUserFavoritePlaceRequest
    extends AbstractRequestType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
