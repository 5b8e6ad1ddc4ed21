/*
 * Builds CoordinateType values, each a name plus a latitude and longitude, from a saved temporary
 * reservation, a stored rent reservation record, an airport record, or a raw address and point.
 * Each method creates a new object and copies three fields into it, so nothing is shared between
 * calls. The Context parameters are accepted but never read.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;

import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.user.common.database.RentReservationDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;

public class CoordinateTypeUtil {

    /**
     * Copies the saved departure address and the departure MapPoint's coordinates; a null
     * departure point throws a NullPointerException when its latitude is read.
     */
    public static CoordinateType getDeparture(Context context, TemporarySavedReservationDO temporarySaveRequest) {
        CoordinateType departure = new CoordinateType();
        departure.setName(temporarySaveRequest.getDepartureAddress());
        MapPoint departurePoint = temporarySaveRequest.getDeparturePoint();
        departure.setLatitude(departurePoint.getLatitude());
        departure.setLongitude(departurePoint.getLongitude());
        return departure;
    }

    /**
     * Reads the record's public departure fields directly, with no point object involved, so the
     * result holds whatever the stored record holds.
     */
    public static CoordinateType getDeparture(RentReservationDO rentReservationDO) {
        CoordinateType departure = new CoordinateType();
        departure.setName(rentReservationDO.departure);
        departure.setLatitude(rentReservationDO.departureLat);
        departure.setLongitude(rentReservationDO.departureLng);
        return departure;
    }

    /**
     * Mirrors the departure overload, using the destination address and the destination point
     * instead.
     */
    public static CoordinateType getDestination(Context context, TemporarySavedReservationDO temporarySaveRequest) {
        CoordinateType destination = new CoordinateType();
        destination.setName(temporarySaveRequest.getDestinationAddress());
        MapPoint destinationPoint = temporarySaveRequest.getDestinationPoint();
        destination.setLatitude(destinationPoint.getLatitude());
        destination.setLongitude(destinationPoint.getLongitude());
        return destination;
    }

    /**
     * Same field copy as the departure overload, using the destination name and coordinate fields.
     */
    public static CoordinateType getDestination(RentReservationDO rentReservationDO) {
        CoordinateType destination = new CoordinateType();
        destination.setName(rentReservationDO.destination);
        destination.setLatitude(rentReservationDO.destinationLat);
        destination.setLongitude(rentReservationDO.destinationLng);
        return destination;
    }

    public static CoordinateType create(String address, MapPoint point) {
        CoordinateType coordinateType = new CoordinateType();
        coordinateType.setName(address);
        coordinateType.setLatitude(point.getLatitude());
        coordinateType.setLongitude(point.getLongitude());
        return coordinateType;
    }

    /**
     * Uses the airport's name and calls getPoint() once for each coordinate.
     */
    public static CoordinateType create(Context context, AirportInfoDO airportInfoDO) {
        CoordinateType item = new CoordinateType();
        item.setName(airportInfoDO.getName());
        item.setLatitude(airportInfoDO.getPoint().getLatitude());
        item.setLongitude(airportInfoDO.getPoint().getLongitude());
        return item;
    }
}
