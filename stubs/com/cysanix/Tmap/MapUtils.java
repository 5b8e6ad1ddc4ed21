// Stand-in written for this project: the map-calculation helper of the Tmap SDK as the app names
// it (com.cysanix.Tmap.MapUtils). Spherical Web Mercator: at zoom z the world is
// tileSize * 2^z pixels wide, x growing east from longitude -180 and y growing south from the
// top of the projection (about latitude 85.05).
package com.cysanix.Tmap;

public class MapUtils {
    public static final int DEFAULT_TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    public MapUtils() {
    }

    public double worldSize(double zoom, int tileSize) {
        return tileSize * Math.pow(2, zoom);
    }

    public double longitudeToPixelX(double longitude, double zoom, int tileSize) {
        return (longitude + 180.0) / 360.0 * worldSize(zoom, tileSize);
    }

    public double latitudeToPixelY(double latitude, double zoom, int tileSize) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return y * worldSize(zoom, tileSize);
    }

    public double pixelXToLongitude(double pixelX, double zoom, int tileSize) {
        return pixelX / worldSize(zoom, tileSize) * 360.0 - 180.0;
    }

    public double pixelYToLatitude(double pixelY, double zoom, int tileSize) {
        double y = 0.5 - pixelY / worldSize(zoom, tileSize);
        return 90.0 - 360.0 * Math.atan(Math.exp(-y * 2 * Math.PI)) / Math.PI;
    }
}
