/*
 * Mirrors a VehicleDrivingService model into a local table keyed by the unique drivingId. save
 * looks up an existing row with byDrivingId and creates one if none exists. It then copies every
 * scalar field from the model, serializes the route to JSON text with JacksonFactory, persists the
 * row and returns it.
 */
package com.cydavia.buxi.user.common.database;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cydavia.buxi.core.model.FeatureCollectionType;
import com.cydavia.buxi.core.model.VehicleDrivingService;
import com.cydavia.buxi.net.buxi.JacksonFactory;

import java.util.Date;

@Table(id = "_id", name = "VehicleDrivingServiceDO")
public class VehicleDrivingServiceDO extends AbstractDO {

    @Column(unique = true)
    public String drivingId;

    @Column
    public String vehicleId;

    @Column
    public String driverId;

    @Column
    public Date departureYmd;

    @Column
    public Integer departureTimeslotCode;

    @Column
    public Integer estimatedArrivalTime;

    @Column
    public Integer estimatedTotalDistance;

    @Column
    public Long fromZoneSeq;

    @Column
    public Long toZoneSeq;

    @Column
    public String departure;

    @Column
    public String destination;

    @Column
    public String departureCoord;

    @Column
    public String destinationCoord;

    /**
     * Holds the model's route XML exactly as received, separate from the JSON route column below.
     */
    @Column
    public String routeXml;

    /**
     * Holds the JSON text of the model's FeatureCollectionType route, written only when the model
     * has a route.
     */
    @Column
    public String route;

    @Column
    public Integer statusCode;

    @Column
    public Date pickupStartdt;

    @Column
    public Date estimatedEnddt;

    @Column
    public Date startdt;

    @Column
    public Date enddt;

    @Column
    public Boolean isConfirmDriver;

    @Column
    public Boolean isConfirmAdmin;

    @Column
    public Date regdt;

    @Column
    public Date moddt;

    /**
     * Calling this again with the same drivingId updates that row instead of adding a second one.
     * Reference fields are overwritten even when the model returns null for them.
     */
    public static VehicleDrivingServiceDO save(VehicleDrivingService service) {
        VehicleDrivingServiceDO vdsdo = byDrivingId(service.getDrivingId());
        if (vdsdo == null) {
            vdsdo = new VehicleDrivingServiceDO();
        }

        vdsdo.drivingId = service.getDrivingId();
        vdsdo.vehicleId = service.getVehicleId();
        vdsdo.driverId = service.getDriverId();
        vdsdo.departureYmd = service.getDepartureYmd();
        vdsdo.departureTimeslotCode = service.getDepartureTimeslotCode();
        vdsdo.estimatedArrivalTime = service.getEstimatedArrivalTime();
        vdsdo.estimatedTotalDistance = service.getEstimatedTotalDistance();
        vdsdo.fromZoneSeq = service.getFromZoneSeq();
        vdsdo.toZoneSeq = service.getToZoneSeq();
        vdsdo.departure = service.getDeparture();
        vdsdo.destination = service.getDestination();
        vdsdo.departureCoord = service.getDepartureCoord();
        vdsdo.destinationCoord = service.getDestinationCoord();
        vdsdo.routeXml = service.getRouteXml();
        vdsdo.statusCode = service.getStatusCode();
        vdsdo.pickupStartdt = service.getPickupStartdt();
        vdsdo.estimatedEnddt = service.getEstimatedEnddt();
        vdsdo.startdt = service.getStartdt();
        vdsdo.enddt = service.getEnddt();
        // The confirmation flags are read through the model's isIsConfirmDriver and
        // isIsConfirmAdmin accessors.
        vdsdo.isConfirmDriver = service.isIsConfirmDriver();
        vdsdo.isConfirmAdmin = service.isIsConfirmAdmin();
        vdsdo.regdt = service.getRegdt();
        vdsdo.moddt = service.getModdt();

        // When the model has no route, the route column is left as it was: an updated row keeps
        // the JSON from an earlier save, and a new row keeps null.
        FeatureCollectionType route = service.getRoute();
        if (route != null) {
            vdsdo.route = JacksonFactory.create().toJson(route);
        }

        vdsdo.save();
        return vdsdo;
    }

    /**
     * Returns null when nothing matches, which is the signal save uses to create a new row.
     */
    private static VehicleDrivingServiceDO byDrivingId(String drivingId) {
        return new Select().from(VehicleDrivingServiceDO.class).where("drivingId = ?", drivingId).executeSingle();
    }

}
