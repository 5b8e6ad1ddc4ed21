/*
 * Returns a list of VehicleDrivingService records. The getter builds an empty ArrayList on its
 * first call and hands back that same live list afterward, so a response with no history still
 * yields an empty list.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.VehicleDrivingService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetDrivingHistoryListResponse extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<VehicleDrivingService> vehicleDrivingService;

    public List<VehicleDrivingService> getVehicleDrivingService() {
        if (vehicleDrivingService == null) {
            vehicleDrivingService = new ArrayList<VehicleDrivingService>();
        }
        return this.vehicleDrivingService;
    }

}
