/*
 * Shows a reserved taxi's shared route and its live position on the map. onInit reads the
 * reservation, parses its route into ordered stops and asks the route requester for a line through
 * them; when the route comes back it draws numbered markers and the polyline. Alongside, it
 * fetches a broker token and starts a RabbitmqThread for the driving id. Location messages then
 * arrive as RabbitmqEvents on the main thread, move the taxi marker and fill in the remaining
 * distance and time. The started, tokenRequested and thread fields tie the connection to onStart
 * and onStop, so one is opened only while the screen is started.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetApiTokenRequest;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.RouteXml;
import com.cydavia.buxi.net.tmap.Route;
import com.cydavia.buxi.net.tmap.RouteRequester;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.RabbitmqEvent;
import com.cydavia.buxi.user.common.util.DistanceUtil;
import com.cydavia.buxi.user.common.util.TextUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 택시의 위치를 확인한다.
 */
public class TaxiLocationActivity extends RoutePreviewActivity {
    private static final String TAG = "TaxiLocationActivity";
    /**
     * Live connection for the current driving id; null while stopped or before a token has
     * arrived.
     */
    RabbitmqThread thread;
    /**
     * True between onStart and onStop; a token that arrives after onStop is dropped instead of
     * opening a connection.
     */
    private boolean started;
    /**
     * True while a token request is in flight, so onInit and onStart do not both issue one.
     */
    private boolean tokenRequested;
    /**
     * Set only once onInit accepts the reservation; onStart checks it so it does not connect
     * before then.
     */
    private String drivingId;
    private MapPoint mMyStart;
    private MapPoint mMyEnd;
    /**
     * Route points in first-seen order without repeats; once the route is found, the rider's own
     * departure and destination are taken out of it.
     */
    private Set<MapPoint> stops;
    TextView mDistance;
    TextView mTime;
    /**
     * Created on the first location message and moved on later ones, so the map keeps a single
     * taxi marker.
     */
    MapMarker taxiMarker;
    View distanceTimeLinearLayout;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mDistance = Util.findView(this, R.id.mDistance);
        mTime = Util.findView(this, R.id.mTime);
        distanceTimeLinearLayout = Util.findView(this, R.id.distanceTimeLinearLayout);
    }

    /**
     * Every path returns false. A reservation without a driving service closes at once; one
     * without a driver shows a notice and closes after one second.
     */
    protected boolean onInit(ReservationDO rdo, MapApi api) {
        super.onInit(rdo, api);
        if(rdo.vehicleDrivingService == null) {
            finish();
            return false;
        }
        // For completed, done or rating-pending rides, false is passed to showMyLocation.
        if(rdo.getStatus() == ReservationDO.Status.RIDING_COMPLETE || rdo.getStatus() == ReservationDO.Status.DONE || rdo.getStatus() == ReservationDO.Status.RATING_PENDING) {
            showMyLocation(false);
        }
        if(rdo.vehicleDrivingService.driverId == null) {
            handler.postDelayed(() -> {
                showMessage(R.string.toast_invalid_usage);
                finish();
            }, 1000);
            return false;
        }
        this.drivingId = rdo.vehicleDrivingService.drivingId;
        // Skips the token request while a connection exists or a request is pending, so a second connection is not opened.
        if(thread == null && !tokenRequested){
            requestLocation();
        }

        mMyStart = new MapPoint(rdo.rentReservation.departureLat, rdo.rentReservation.departureLng);
        mMyEnd = new MapPoint(rdo.rentReservation.destinationLat, rdo.rentReservation.destinationLng);

        // The route arrives as JSON text in routeXml. The first coordinate of each feature becomes
        // one stop, and the set drops repeated points.
        RouteXml direction = JacksonFactory.create().fromJson(rdo.vehicleDrivingService.routeXml, RouteXml.class);

        stops = new LinkedHashSet<>();
        for (BaseGeoJson.Feature<RouteXml.Property> feature : direction.getFeatures()) {
            MapPoint point = feature.getGeometry().getCoordinates().get(0);
            stops.add(point);
        }
        api.zoom(stops, 20);
        List<MapPoint> tmpStops = new ArrayList<>(stops);

        MapPoint mStart;
        MapPoint mEnd;
        {
            List<MapPoint> keptStops = new ArrayList<>();

            // Thins the route by skipping any point closer than 20 to the last kept point.
            // Example: A, then B 5 from A, then C 30 from A gives start A and kept [C], so the end
            // becomes C and no waypoints remain.
            mStart = mEnd = tmpStops.get(0);
            for (int i = 1; i < tmpStops.size(); i++) {
                MapPoint mp = tmpStops.get(i);
                if (DistanceUtil.shortDistance(mp, mEnd) < 20) {
                    continue;
                }
                mEnd = mp;
                keptStops.add(mp);
            }
            // The last kept point becomes the end. At least one point must lie 20 or more from the
            // previous kept one, otherwise keptStops is empty and remove throws.
            mEnd = keptStops.remove(keptStops.size() - 1);
            tmpStops = keptStops;
        }

        // The waypoint list is copied, so the request holds its own list rather than keptStops.
        routeRequester.findRoute(tmapApi, mStart, mEnd, new ArrayList<>(tmpStops), new RouteRequester.RouteCallback() {
            @Override
            public void onRouteFound(Route route) {
                // The rider's departure and destination get markers 0 and 1 of their own, so they
                // are removed from the stops before those are numbered.
                stops.remove(mMyStart);
                stops.remove(mMyEnd);
                TaxiLocationActivity.this.onRouteFound(route, api);
            }

            @Override
            public void onFail() {
                showMessage(R.string.unknown_error);
            }
        });
        return false;
    }

    /**
     * Markers are numbered 0 for departure, 1 for destination and then 2 upward for the remaining
     * stops in set order. The route line is drawn after all markers.
     */
    protected void onRouteFound(Route route, MapApi api) {
        api.addMarker(mMyStart, MarkerIconName.createMapPoint(0));
        api.addMarker(mMyEnd, MarkerIconName.createMapPoint(1));

        int index = 2;
        for (MapPoint stop : stops) {
            api.addMarker(stop, MarkerIconName.createMapPoint(index++));
        }

        api.addPolyline(route.getLinePoints());
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Reconnects after a stop/start cycle. A null drivingId means onInit has not yet accepted
        // a reservation.
        if(drivingId != null && thread == null && !tokenRequested){
            requestLocation();
        }
    }

    /** Asks for the broker's token and connects to the taxi's live location with it. */
    private void requestLocation() {
        // Set before the call so that a second onStart or onInit during the request is skipped;
        // both callbacks clear it.
        tokenRequested = true;
        GetApiTokenRequest request = new GetApiTokenRequest();
        request.setType(2);
        getBuxiApi().getApiToken(request).subscribe(getApiTokenResponse -> {
            tokenRequested = false;
            if(!started) return;
            String token = getApiTokenResponse.getToken();
            // The token holds four colon-separated fields in the order ServerInfo takes them; the
            // second is parsed as an integer.
            String[] infos = token.split(":");
            RabbitmqThread.ServerInfo serverInfo = new RabbitmqThread.ServerInfo(
                    infos[0], Integer.parseInt(infos[1]), infos[2], infos[3]
            );
            thread = new RabbitmqThread(
                    this, serverInfo, drivingId
            );
            thread.start();
        }, throwable -> {
            tokenRequested = false;
            LogUtil.e(TAG, "getApiToken failed", throwable);
        });
    }

    @Override
    protected void onStop() {
        // Cleared first so that a token response still in flight is ignored. The thread is closed
        // and nulled so the next onStart opens a fresh one.
        started = false;
        if(thread != null) thread.close();
        thread = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "택시위치확인";
    }


    /**
     * Runs on the main thread because the handler changes map markers and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRabbitmqEvent(RabbitmqEvent event){
        applyVehicleLocation(event.getVehicleLocation());
    }

    /**
     * The message is JSON with a point object and a remaining array. The taxi moves first, so a
     * later JSONException still leaves the new position on the map. A missing remaining array or a
     * bad entry stops the rest of the loop.
     */
    private void applyVehicleLocation(String str){
        try{
            JSONObject json = new JSONObject(str);
            updateTaxiLocation(json);
            JSONArray remainingArray = json.getJSONArray("remaining");
            for(int i=0;i<remainingArray.length();i++){
                JSONObject remaining = remainingArray.getJSONObject(i);
                processRemaining(remaining);
            }
        }catch (JSONException e){
            LogUtil.e(TAG, e);
            e.printStackTrace();
        }
    }

    /**
     * Entries come in two shapes. When userId is an array, distance and time are plain integers,
     * and each id equal to this account's id updates the display. When userId is an object, each
     * value sits under content, and a type of 2 also passes false to showMyLocation. Any other
     * userId form is ignored.
     */
    private void processRemaining(JSONObject remaining) throws JSONException{
        String myId = BuxiAccount.getUserId(this);
        Object userIdObject = remaining.get("userId");
        if(userIdObject instanceof  JSONArray){	// 배열로 올때
            JSONArray userId = remaining.getJSONArray("userId");
            for(int a=0;a<userId.length();a++){

                if(userId.get(a).toString().equals(myId)){
                    int distance = remaining.getInt("distance");
                    int time = remaining.getInt("time");

                    LogUtil.d(TAG, "distance :"+ distance +", time : "+time);
                    updateRemaining(getContext(), distance, time);
                }
            }
        } else if(userIdObject instanceof JSONObject){ //객체로 올때
            JSONObject userId = remaining.getJSONObject("userId");
            if(userId.getString("content").equals(myId)){
                int distance = remaining.getJSONObject("distance").getInt("content");
                int time = remaining.getJSONObject("time").getInt("content");

                LogUtil.d(TAG, "distance :"+ distance +", time : "+time);
                updateRemaining(getContext(), distance ,time);

                int type = remaining.getJSONObject("type").getInt("content");
                if(type == 2){
                    showMyLocation(false);
                }
            }
        }
    }

    /**
     * Reveals the distance and time row on the first update.
     */
    private void updateRemaining(Context context, int distance, int time){
        distanceTimeLinearLayout.setVisibility(View.VISIBLE);
        mDistance.setText(TextUtil.formatDistance(distance));
        mTime.setText(TextUtil.formatTime(context, time));
    }

    private void updateTaxiLocation(JSONObject json) throws JSONException{
        double lat = json.getJSONObject("point").getDouble("latitude");
        double lng = json.getJSONObject("point").getDouble("longitude");
        MapPoint taxiLocation = new MapPoint(lat, lng);
        if(taxiMarker == null){
            taxiMarker = mapApi.addMarker(taxiLocation, MarkerIconName.createTaxi(), 0, 0, true, null);
        } else {
            taxiMarker.setPoint(taxiLocation);
        }
    }
}
