package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Driver device record sent with RegisterDeviceRequest. The user app never fills it, so it carries
 * no fields.
 */
public class DriverDevice
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
