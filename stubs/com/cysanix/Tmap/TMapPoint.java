// Stand-in written for this project: replaces the Tmap SDK's TMapPoint
// (com.cysanix.Tmap.TMapPoint): a latitude / longitude pair.
package com.cysanix.Tmap;

public class TMapPoint {
    private final double latitude;
    private final double longitude;

    public TMapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "TMapPoint(" + latitude + ", " + longitude + ")";
    }
}
