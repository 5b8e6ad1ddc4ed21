/*
 * Shows one marker for a MapMarker, using an image loaded once from the app's assets. Moving the
 * marker replaces its library Marker overlay with a new one at the converted position.
 */
package com.cydavia.buxi.map.tpmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cydavia.buxi.common.util.BitmapUtil;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;

import tpmap.android.map.TPMap;
import tpmap.android.map.overlay.Marker;

public class MapMarkerImpl implements MapMarker {

    /**
     * Null until setPoint first runs in the constructor.
     */
    private Marker marker;
    private final TPMap map;
    private final Bitmap bm;
    /**
     * Keeps the point given at construction; setPoint does not change it.
     */
    private final MapPoint mapPoint;

    public MapMarkerImpl(TPMap map, MapPoint mapPoint, MapMarkerIcon icon, float anchorX, float anchorY, boolean fixAngle, MapInfoWindow infoWindow) {
        // The asset path is built from the icon name, so the name "stop" gives "image/stop.png".
        // The bitmap is read only here and reused by every later setPoint.
        Bitmap bm = BitmapUtil.getBitmapFromAsset(map.getContext(), "image/" + icon.getMarkerName() + ".png");
        this.map = map;
        this.mapPoint = mapPoint;
        this.bm = bm;

        // Creates and adds the first overlay; the removal step inside finds marker still null.
        setPoint(mapPoint);
    }

    @Override
    public void remove() {
        removeWithoutInvalidate();
        map.invalidate();
    }

    private void removeWithoutInvalidate() {
        if (marker != null) {
            map.getOverlays().remove(marker);
        }
    }

    @Override
    public void setPoint(MapPoint point) {
        removeWithoutInvalidate();
        // Each move wraps the same bitmap in a fresh BitmapDrawable, at a position converted with
        // MapApiImpl.toUTMK.
        marker = new Marker(MapApiImpl.toUTMK(map, point), new BitmapDrawable(map.getContext().getResources(), bm));
        map.getOverlays().add(marker);
        map.invalidate();
    }

    @Override
    public void setAngle(float angle) {

    }

}
