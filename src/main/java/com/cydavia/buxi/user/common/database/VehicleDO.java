/*
 * Caches vehicle details taken from two different reservation responses in a local table keyed by
 * the unique vehicleId. Both save overloads follow the same upsert path: look up the existing row
 * with byVehicleId, create one if there is none, copy the model name, photo path and vehicle
 * number, blank the coordinate and persist the row. Each overload returns the saved row.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.protocol.GetReservationListResponse;
import com.cydavia.buxi.core.protocol.GetReservationResponse;

@Table(id = "_id", name = "VehicleDO")
public class VehicleDO extends AbstractDO {

    @Column(unique = true)
    public String vehicleId;

    @Column
    public String modelName;

    @Column
    public String photoPath;

    @Column
    public String vehicleNo;

    @Column
    public String vehicleCoord;

    public static VehicleDO save(GetReservationResponse.Vehicle vehicle) {
        VehicleDO vdo = byVehicleId(vehicle.getVehicleId());
        if (vdo == null) {
            vdo = new VehicleDO();
        }

        vdo.vehicleId = vehicle.getVehicleId();
        vdo.modelName = vehicle.getModelName();
        vdo.photoPath = vehicle.getPhotoPath();
        vdo.vehicleNo = vehicle.getVehicleNo();
        // The coordinate is reset to an empty string on every save, so any value stored earlier is
        // overwritten.
        vdo.vehicleCoord = "";

        vdo.save();
        return vdo;
    }

    /**
     * Returns null when no row matches, which tells both save overloads to insert a new row rather
     * than update one.
     */
    private static VehicleDO byVehicleId(String vehicleId) {
        return new Select().from(VehicleDO.class).where("vehicleId = ?", vehicleId).executeSingle();
    }

    public static VehicleDO save(GetReservationListResponse.Reservation.Vehicle vehicle) {
        VehicleDO vdo = byVehicleId(vehicle.getVehicleId());
        if (vdo == null) {
            vdo = new VehicleDO();
        }

        vdo.vehicleId = vehicle.getVehicleId();
        vdo.modelName = vehicle.getModelName();
        vdo.photoPath = vehicle.getPhotoPath();
        vdo.vehicleNo = vehicle.getVehicleNo();
        vdo.vehicleCoord = "";

        vdo.save();
        return vdo;
    }

}
