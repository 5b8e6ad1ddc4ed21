/*
 * Request with no fields of its own beyond those of AbstractRequestType.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetVehicleModelListRequest
    extends AbstractRequestType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
