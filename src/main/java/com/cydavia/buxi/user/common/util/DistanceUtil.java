package com.cydavia.buxi.user.common.util;

import android.location.Location;

import com.cydavia.buxi.map.MapPoint;

public class DistanceUtil {
    public static final int SAME_LOCATION_DISTANCE = 100;

    /**
     * 두 좌표상 거리를 단순히 계산하여 리턴( cost가 적다)
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double shortDistance(double lat1, double lng1, double lat2, double lng2) {
        // This is a flat approximation. Both degree differences are scaled by the metres per
        // degree at lat1 and then combined with Pythagoras. It is cheaper than getDistance, but
        // the error grows with distance and with the latitude gap between the points.
        final double latDistPerLat = distPerLat(lat1);
        final double latDistPerLng = distPerLng(lat1);
        final double diffLat = (lat1 - lat2)*latDistPerLat;
        final double diffLng = (lng1 - lng2)*latDistPerLng;
        return Math.sqrt((diffLat*diffLat) + (diffLng*diffLng));
    }

    /**
     * 해당 위도에서 1도의 경도당 거리 리턴
     * @param lat
     * @return 거리 meter
     */
    public static double distPerLng(double lat) {
        // Polynomial in latitude. It gives about 111302 m at latitude 0 and about 89005 m at
        // latitude 37.
        return 0.0003121092 * Math.pow(lat, 4) + 0.0101182384 * Math.pow(lat, 3) - 17.2385140059 * lat * lat + 5.5485277537 * lat + 111301.967182595;
    }

    /**
     * 해당 위도에서 1도의 위도당 거리 리턴
     * @param lat
     * @return 거리 meter
     */
    public static double distPerLat(double lat) {
        // At latitude 0 this gives about 110579 m per degree, and it changes far less with
        // latitude than distPerLng.
        return -0.000000487305676 * Math.pow(lat, 4) - 0.0033668574 * Math.pow(lat, 3) + 0.4601181791 * lat * lat - 1.4558127346 * lat + 110579.25662316;
    }

    public static double shortDistance(MapPoint departureLatLng, MapPoint destinationLatLng) {
        return shortDistance(departureLatLng.getLatitude(), departureLatLng.getLongitude(), destinationLatLng.getLatitude(), destinationLatLng.getLongitude());
    }

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);

        // Location.distanceTo returns an ellipsoidal distance in metres as a float, widened to
        // double here. The provider strings are only labels.
        return locationA.distanceTo(locationB);
    }
}
