package com.cydavia.buxi.map;

import java.io.Serializable;

/**
 * A WGS84 position in degrees, latitude first. Serializable so it can travel in an Intent extra;
 * map pages and extras exchange it as JSON {"latitude": .., "longitude": ..}. Two points are
 * equal when both coordinates are exactly equal, so points can be compared and kept in sets.
 */
public class MapPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    /**
     * For JSON reading only.
     */
    protected MapPoint() {
    }

    public MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint from(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Subclasses such as Route.PointInfo compare by coordinates only, like a plain MapPoint.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapPoint)) {
            return false;
        }
        MapPoint other = (MapPoint) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "MapPoint(" + latitude + ", " + longitude + ")";
    }
}
