/*
 * Reply that returns the matching drivers as a list of DriverVehicleInfo entries.
 */
package com.cydavia.buxi.core.protocol;

import com.cydavia.buxi.core.model.DriverVehicleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRealtimeDriverResponse
    extends AbstractResponseType
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<DriverVehicleInfo> driverVehicleInfo;

    /**
     * There is no setter. A null field becomes an empty ArrayList on first call, and the same live
     * list is returned each time for callers to fill.
     */
    public List<DriverVehicleInfo> getDriverVehicleInfo() {
        if (driverVehicleInfo == null) {
            driverVehicleInfo = new ArrayList<DriverVehicleInfo>();
        }
        return this.driverVehicleInfo;
    }

}
