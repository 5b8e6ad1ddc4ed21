/*
 * Response returning ServiceZone models in a list that the getter creates empty on first call and
 * then returns unchanged. Producers fill it by adding to the returned list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.ServiceZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetServiceZoneListByZoneSeqResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected List<ServiceZone>	 serviceZone;

    public List<ServiceZone> getServiceZone()
    {
        if (serviceZone == null)
        {
            serviceZone = new ArrayList<ServiceZone>();
        }
        return this.serviceZone;
    }
}
