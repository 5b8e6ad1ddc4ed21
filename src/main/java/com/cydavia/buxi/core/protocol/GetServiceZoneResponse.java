/*
 * Response carrying a single boundary value as an unparsed String; nothing here interprets its
 * format.
 */
package com.cydavia.buxi.core.protocol;

import java.io.Serializable;

public class GetServiceZoneResponse extends AbstractResponseType implements Serializable
{

    private static final long serialVersionUID = -6026937020915831338L;
    protected String		  boundary;

    public String getBoundary()
    {
        return boundary;
    }

    public void setBoundary(String value)
    {
        this.boundary = value;
    }

}
