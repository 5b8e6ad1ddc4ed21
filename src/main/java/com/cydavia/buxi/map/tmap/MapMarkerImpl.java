/*
 * Creates a TMapMarkerItem from a PNG asset named after the icon and adds it to the map view under
 * a random UUID; remove and setPoint act on that item afterwards. Unless rawIcon is set, the
 * bitmap first passes through convertBitmap, which pads it below with transparent space.
 */
package com.cydavia.buxi.map.tmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.cydavia.buxi.common.util.BitmapUtil;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.cysanix.Tmap.TMapMarkerItem;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapView;

import java.util.UUID;

public class MapMarkerImpl implements MapMarker {

    private final String id;
    private final TMapMarkerItem markerItem;
    private final TMapView tMapView;

    public MapMarkerImpl(TMapView tMapView, MapPoint point, MapMarkerIcon icon, float anchorX, float anchorY, boolean rawIcon, MapInfoWindow infoWindow) {
        // Loads the asset at image/<markerName>.png, e.g. a marker name of bus reads
        // image/bus.png.
        Bitmap bitmap = BitmapUtil.getBitmapFromAsset(tMapView.getContext(), "image/" + icon.getMarkerName() + ".png");
        this.tMapView = tMapView;
        id = UUID.randomUUID().toString();
        markerItem = new TMapMarkerItem();
        markerItem.setTMapPoint(new TMapPoint(point.getLatitude(), point.getLongitude()));
        // The same UUID serves as the item's ID and as the key for addMarkerItem and
        // removeMarkerItem.
        markerItem.setID(id);
        if (!rawIcon) {
            Bitmap bmp = convertBitmap(bitmap);
            markerItem.setIcon(bmp);
        } else {
            markerItem.setIcon(bitmap);
        }
        tMapView.addMarkerItem(id, markerItem);

    }


    // doubles the canvas height with the icon in the top half, so its bottom sits on the point
    private Bitmap convertBitmap(Bitmap bmp) {
        // A 40x60 icon yields a 40x120 bitmap with the icon drawn in rows 0 to 59; the new
        // ARGB_8888 bitmap leaves rows 60 to 119 transparent.
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), 2 * bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        Canvas canvas = new Canvas(result);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return result;
    }

    @Override
    public void remove() {
        tMapView.removeMarkerItem(id);
    }

    @Override
    public void setPoint(MapPoint point) {
        // Moves the already-added item in place rather than adding it again.
        markerItem.setTMapPoint(new TMapPoint(point.getLatitude(), point.getLongitude()));
    }

    @Override
    public void setAngle(float angle) {
    }
}
