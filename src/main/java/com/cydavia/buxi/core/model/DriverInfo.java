package com.cydavia.buxi.core.model;

import java.io.Serializable;

/**
 * Driver record of GetDriverInfoResponse. The user app does not read into it, so it carries no
 * fields.
 */
public class DriverInfo
    extends Entity
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;

}
