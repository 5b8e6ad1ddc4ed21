/*
 * Response type that adds no fields; it carries only what AbstractResponseType holds.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class SetRealtimeVehicleLocationResponse
    extends AbstractResponseType
    implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;

}
