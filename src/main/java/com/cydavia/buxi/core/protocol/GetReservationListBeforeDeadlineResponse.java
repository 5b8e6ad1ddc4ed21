/*
 * Serializable response that carries a list of VehicleDrivingService models and no other fields of
 * its own. There is no setter, so the list is filled by adding to the instance the getter returns.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetReservationListBeforeDeadlineResponse extends AbstractResponseType implements Serializable
{

    private static final long	   serialVersionUID	= -6026937020915831338L;
    protected List<VehicleDrivingService>	 vehicleDrivingService;

    public List<VehicleDrivingService> getVehicleDrivingService()
    {
        if (vehicleDrivingService == null)
        {
            vehicleDrivingService = new ArrayList<VehicleDrivingService>();
        }
        return vehicleDrivingService;
    }
}
