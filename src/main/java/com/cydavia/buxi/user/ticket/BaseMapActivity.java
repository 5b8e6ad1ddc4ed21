package com.cydavia.buxi.user.ticket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.model.RouteModel;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.map.MapFragmentFactory;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.tmap.RouteRequester;
import com.cydavia.buxi.net.tmap.TmapApi;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.location.LocationReceiver;
import com.cydavia.buxi.user.common.location.LocationReceiverFactory;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen map for one reservation, found by its receipt number under ARG_RECEIPT_NO. Once the
 * map is ready the rider's own position is shown and onInit runs; when onInit returns true the
 * reservation's stored route is drawn with its departure, waypoint and destination markers, and its
 * distance and time are shown.
 */
public abstract class BaseMapActivity extends BaseActivity {
    public static final String ARG_RECEIPT_NO = "ARG_RECEIPT_NO";
    private static final String MAP_FRAGMENT_TAG = "map";

    protected MapApi mapApi;
    protected TmapApi tmapApi;
    protected RouteRequester routeRequester = new RouteRequester();

    private ReservationDO reservation;
    private LocationReceiver locationReceiver;
    private MapMarker meMarker;
    private boolean myLocationShown = false;

    /**
     * Called once with the map. Return true to have the stored route drawn, false when the
     * subclass draws the map itself or closes the screen.
     */
    protected abstract boolean onInit(ReservationDO reservation, MapApi api);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);

        tmapApi = ApiFactory.createTmap(this);
        locationReceiver = LocationReceiverFactory.createLocationReceiver(this);
        reservation = ReservationDO.getByReceiptNo(Util.getStringArg(this, ARG_RECEIPT_NO));
        // A reservation that is not in the local database cannot be shown.
        if (reservation == null) {
            finish();
            return;
        }

        // Reuses the tagged fragment so re-creating the activity does not add a second map.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = MapFragmentFactory.create(MapState.getMapType(getState()));
            getSupportFragmentManager().beginTransaction().add(R.id.map, fragment, MAP_FRAGMENT_TAG).commit();
        }
        ((MapFragment) fragment).getMapApi(api -> {
            mapApi = api;
            showMyLocation(true);
            if (onInit(reservation, api)) {
                drawRoute();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (myLocationShown) {
            locationReceiver.start();
        }
    }

    @Override
    protected void onStop() {
        // Location updates pause while the screen is hidden; the marker stays.
        locationReceiver.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        tmapApi.cancelAll();
        super.onDestroy();
    }

    /**
     * Shows the rider's position as the "me" marker and follows it, or stops following and removes
     * the marker. Nothing is drawn before the map is ready.
     */
    protected void showMyLocation(boolean show) {
        myLocationShown = show;
        if (show) {
            locationReceiver.setOnLocationUpdateListener((point, accuracy) -> updateMyLocation(point));
            MapPoint lastPoint = locationReceiver.getLastPoint();
            if (lastPoint != null) {
                updateMyLocation(lastPoint);
            }
            locationReceiver.start();
        } else {
            locationReceiver.stop();
            if (meMarker != null) {
                meMarker.remove();
                meMarker = null;
            }
        }
    }

    private void updateMyLocation(MapPoint point) {
        if (mapApi == null || !myLocationShown) {
            return;
        }
        if (meMarker == null) {
            meMarker = mapApi.addMarker(point, MarkerIconName.createMe(), 0, 0, true, null);
        } else {
            meMarker.setPoint(point);
        }
    }

    /**
     * Draws the route stored with the reservation, zooms to it and adds the markers: departure,
     * waypoints numbered from 2, destination. Without a stored route only the markers are added.
     */
    private void drawRoute() {
        List<MapPoint> list = new ArrayList<>();
        for (RouteModel.Features feature : new RouteModel(reservation.getRouteInfoXml()).getFeatures()) {
            String type = feature.getGeometry().getType().toLowerCase();
            if (type.equals("linestring") || type.equals("point")) {
                for (double[] point : feature.getGeometry().getCoordinates()) {
                    // Stored as [longitude, latitude].
                    list.add(new MapPoint(point[1], point[0]));
                }
            }
        }

        MapPoint departure = reservation.getDeparturePoint();
        MapPoint destination = reservation.getDestinationPoint();
        if (list.isEmpty()) {
            list.add(departure);
            list.add(destination);
        } else {
            mapApi.addPolyline(list, Color.BLACK, (int) (getResources().getDisplayMetrics().density * 5));
        }
        mapApi.zoom(list);

        mapApi.addMarker(departure, MarkerIconName.createDeparture());
        List<CoordinateType> wayPoints = reservation.getWayPoint();
        if (wayPoints != null) {
            for (int i = 0; i < wayPoints.size(); i++) {
                mapApi.addMarker(new MapPoint(wayPoints.get(i).getLatitude(), wayPoints.get(i).getLongitude()),
                        MarkerIconName.createMapPoint(i + 2));
            }
        }
        mapApi.addMarker(destination, MarkerIconName.createDestination());
        showDistanceAndTime(reservation.getRouteInfoXml());
    }

    /** The stored route's distance and time (its features' properties, added up), when it has them. */
    private void showDistanceAndTime(String routeInfoXml) {
        int distance = 0;
        int time = 0;
        try {
            for (JsonNode feature : new ObjectMapper().readTree(routeInfoXml).path("features")) {
                distance += feature.path("properties").path("distance").asInt();
                time += feature.path("properties").path("time").asInt();
            }
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (distance > 0) {
            findViewById(R.id.distanceTimeLinearLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mDistance)).setText(TextUtil.formatDistance(distance));
            ((TextView) findViewById(R.id.mTime)).setText(TextUtil.formatTime(this, time));
        }
    }
}
