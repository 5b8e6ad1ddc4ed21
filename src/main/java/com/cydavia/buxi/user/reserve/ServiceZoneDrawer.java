/*
 * Draws a service's group zone as outlined polygons on a map. drawServiceZone asks
 * ServiceZoneManager for the zone matching a service code and date. On the main thread, it then
 * replaces whatever was drawn before with one green-stroked, transparent-filled polygon per part
 * of the multipolygon. The drawn polygons are kept so that clear can remove them from the map
 * later.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapPolygon;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.model.ParsedServiceZone;
import com.cydavia.buxi.user.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ServiceZoneDrawer {
    private final static String TAG = "ServiceZoneDrawer";

    final ServiceZoneManager serviceZoneManager;
    BaseActivity baseActivity;
    static final int ZOOM_LEVELT_FOR_REMOVE_SERVICE_ZONE_FILL = 12;
    private int transparentColor;
    private final int groupServiceZoneStrokeColor;

    MapApi mapApi;

    /**
     * Polygons currently on the map; onModelChanged adds to it and clear empties it.
     */
    List<MapPolygon> groupServiceZonePolygonList = new ArrayList<>();

    public ServiceZoneDrawer(BaseActivity baseActivity, MapApi mapApi) {
        this.mapApi = mapApi;
        this.baseActivity = baseActivity;
        serviceZoneManager = new ServiceZoneManager(baseActivity);
        groupServiceZoneStrokeColor = baseActivity.getResources().getColor(R.color.md_green_700);
        // A fill color of 0 is fully transparent in ARGB, so only the outline shows.
        transparentColor = 0;
    }

    public void onModelChanged(ParsedServiceZone parsedServiceZone) {
        // The previous zone is removed first, so a zone with no geometry leaves the map with no
        // zone drawn.
        clear();
        if (parsedServiceZone.getGeometry() == null) return;
        for (BaseGeoJson.Geometry.Polygon polygon : parsedServiceZone.getGeometry().getMultiPolygon()) {
            // Only the outer ring of each polygon is passed to the map.
            groupServiceZonePolygonList.add(mapApi.addPolygonFill(polygon.getOuter(), groupServiceZoneStrokeColor, transparentColor, 1.0F));
        }
    }

    public void drawServiceZone(String serviceCode, Date targetDate) {
        // Results are handled on the main thread because they change map objects; the error
        // handler does nothing, so the previously drawn zone stays on the map.
        serviceZoneManager.getGroupServiceZones(serviceCode, targetDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ParsedServiceZone>() {

                    @Override
                    public void call(ParsedServiceZone serviceZone) {
                        onModelChanged(serviceZone);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                    }
                });
    }

    /**
     * Removes each tracked polygon from the map and then empties the list, so the next draw starts
     * from nothing.
     */
    public void clear() {
        for (MapPolygon polygon : groupServiceZonePolygonList) {
            polygon.remove();
        }
        groupServiceZonePolygonList.clear();
    }
}
