package com.cydavia.buxi.map.googlemap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cydavia.buxi.common.util.BitmapUtil;
import com.cydavia.buxi.map.MapInfoWindow;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.map.MapPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Handle for one marker. A raw icon is centred on the point; any other icon is a pin whose bottom
 * centre sits on the point.
 */
public class MapMarkerImpl implements MapMarker {
    private final Marker marker;

    public MapMarkerImpl(GoogleMap map, Context context, MapPoint point, MapMarkerIcon icon, boolean rawIcon, MapInfoWindow infoWindow) {
        MarkerOptions options = new MarkerOptions()
                .position(MapApiImpl.toLatLng(point))
                .icon(createIcon(context, icon))
                .anchor(0.5f, rawIcon ? 0.5f : 1f);
        // The info window shows the address when it has one, otherwise distance over time.
        if (infoWindow != null) {
            if (infoWindow.getAddress() != null) {
                options.title(infoWindow.getAddress());
            } else {
                options.title(infoWindow.getTotalDistance()).snippet(infoWindow.getTotalTime());
            }
        }
        marker = map.addMarker(options);
        // The map shows one info window at a time, so the last marker added with one keeps it.
        if (infoWindow != null) {
            marker.showInfoWindow();
        }
    }

    /**
     * Draws the drawable named like the icon at the icon's size in dp, e.g. "pin_from_en" at 51x42
     * dp is 153x126 px at density 3. Without such a drawable, image/&lt;name&gt;.png from the
     * assets is scaled instead; without either, the SDK's default pin is used.
     */
    static BitmapDescriptor createIcon(Context context, MapMarkerIcon icon) {
        MapMarkerIcon.MarkerSize size = icon.getMarkerSize();
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.max(1, Math.round(size.getWidth() * density));
        int height = Math.max(1, Math.round(size.getHeight() * density));

        int id = context.getResources().getIdentifier(icon.getMarkerName(), "drawable", context.getPackageName());
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
        Bitmap asset = BitmapUtil.getBitmapFromAsset(context, "image/" + icon.getMarkerName() + ".png");
        if (asset != null) {
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(asset, width, height, true));
        }
        return BitmapDescriptorFactory.defaultMarker();
    }

    @Override
    public void setPoint(MapPoint point) {
        marker.setPosition(MapApiImpl.toLatLng(point));
    }

    @Override
    public void remove() {
        marker.remove();
    }

    /**
     * Turns the icon clockwise by angle degrees around its anchor.
     */
    @Override
    public void setAngle(float angle) {
        marker.setRotation(angle);
    }
}
