/*
 * Response holding a list of ServiceInfo models. The getter creates the list empty on first
 * access, and since no setter exists, producers fill it by adding to the returned instance.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.ServiceInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetServiceInfoResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected List<ServiceInfo>	 serviceInfo;

    public List<ServiceInfo> getServiceInfo()
    {
        if (serviceInfo == null)
        {
            serviceInfo = new ArrayList<ServiceInfo>();
        }
        return serviceInfo;
    }
}
