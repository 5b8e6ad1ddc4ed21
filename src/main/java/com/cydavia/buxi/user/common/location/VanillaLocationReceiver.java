/*
 * Passes device location fixes from the platform LocationManager to a single
 * LocationUpdateListener, which is set through setOnLocationUpdateListener. start registers the
 * locationReceiver listener with every provider the manager reports, and stop removes it again.
 * getLastPoint reads the network provider's cached fix without waiting for updates. Each fix is
 * passed on as a MapPoint together with its accuracy.
 */
package com.cydavia.buxi.user.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydavia.buxi.map.MapPoint;

public class VanillaLocationReceiver implements LocationReceiver {

    static final String TAG = "VanillaLocationReceiver";
    public final LocationManager locationManager;
    public LocationListener gpsListener;
    public LocationListener locationReceiver;
    private LocationUpdateListener locationUpdateListener;
    /**
     * Used for the permission checks made before each platform call.
     */
    private Context context;

    VanillaLocationReceiver(Context context) {
        this.context = context;
        this.locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        gpsListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                locationUpdateListener.onLocationReceived(new MapPoint(location.getLatitude(), location.getLongitude()), location.getAccuracy());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        locationReceiver = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Fixes that arrive before a listener is set are dropped instead of failing.
                if (locationUpdateListener != null) {
                    locationUpdateListener.onLocationReceived(new MapPoint(location.getLatitude(), location.getLongitude()), location.getAccuracy());
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
    }

    @Override
    public void setOnLocationUpdateListener(LocationReceiver.LocationUpdateListener locationUpdateListener) {
        this.locationUpdateListener = locationUpdateListener;
    }

    @Override
    public void start() {
        Log.d(TAG, "Start requested");

        // Every provider, enabled or not, gets the same listener, so the update listener may
        // receive interleaved fixes from several sources; the fine-location permission is checked
        // again for each provider.
        for (String provider : locationManager.getAllProviders()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Requests updates no more often than every 1000 ms and only after a move of at
                // least 30 metres.
                locationManager.requestLocationUpdates(provider, 1000, 30, locationReceiver);
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted; getLastPoint uses this stricter
     * check, while start checks fine location alone.
     */
    private boolean isLocationPermissionGranted() {
        return ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void stop() {
        if (gpsListener != null) {

            // Removes locationReceiver from every provider that start registered it with.
            locationManager.removeUpdates(locationReceiver);
        }
    }

    @Override
    public MapPoint getLastPoint() {
        if (isLocationPermissionGranted()) {
            // Only the network provider's last fix is consulted; the result is null when
            // permission is missing or that provider has no cached fix.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                return new MapPoint(location.getLatitude(), location.getLongitude());
            }
        }

        return null;
    }

}
