// Stand-in written for this project: replaces the Tmap SDK's map view (com.cysanix.Tmap.TMapView).
// No map is drawn and no tiles are loaded: the view keeps the camera (center, zoom) and the items
// added to it (markers, circles, lines, polygons, keyed by id) and answers from that state.
// Presses and drags on the view are turned into map points with spherical Web Mercator
// (MapUtils, 256-pixel tiles) and reported to the listeners the app sets.
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapView extends FrameLayout {
    /** Zoom range of the Tmap tile sources in TileSourceManager (minZoom 3, maxZoom 19). */
    private static final int MIN_ZOOM = 3;
    private static final int MAX_ZOOM = 19;
    private static final int TILE_SIZE = MapUtils.DEFAULT_TILE_SIZE;
    /** Markers within this distance (dp) of a press are reported as pressed. */
    private static final float MARKER_HIT_DP = 24f;

    public interface OnClickListenerCallback {
        boolean onPressEvent(ArrayList<TMapMarkerItem> markers, ArrayList<TMapPOIItem> poiItems,
                             TMapPoint point, PointF screenPoint);

        boolean onPressUpEvent(ArrayList<TMapMarkerItem> markers, ArrayList<TMapPOIItem> poiItems,
                               TMapPoint point, PointF screenPoint);
    }

    public interface OnEnableScrollWithZoomLevelCallback {
        void onEnableScrollWithZoomLevelEvent(float zoom, TMapPoint center);
    }

    private final MapUtils mapUtils = new MapUtils();
    private final Map<String, TMapMarkerItem> markers = new LinkedHashMap<>();
    private final Map<String, TMapCircle> circles = new LinkedHashMap<>();
    private final Map<String, TMapPolyLine> polyLines = new LinkedHashMap<>();
    private final Map<String, TMapPolygon> polygons = new LinkedHashMap<>();
    private final ArrayList<TMapPOIItem> poiItems = new ArrayList<>();

    // Seoul City Hall until the app moves the camera.
    private double centerLatitude = 37.566535;
    private double centerLongitude = 126.977969;
    private int zoomLevel = 15;

    private String apiKey;
    private int language;
    private boolean compassMode;
    private boolean trackingMode;

    private OnClickListenerCallback clickCallback;
    private OnEnableScrollWithZoomLevelCallback scrollCallback;

    private float lastX;
    private float lastY;
    private boolean dragging;

    public TMapView(Context context) {
        super(context);
    }

    public void setSKPMapApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setCompassMode(boolean compassMode) {
        this.compassMode = compassMode;
    }

    public void setTrackingMode(boolean trackingMode) {
        this.trackingMode = trackingMode;
    }

    // ---- camera ----

    /** Longitude first, then latitude. Nothing is animated. */
    public void setCenterPoint(double longitude, double latitude, boolean animate) {
        centerLongitude = longitude;
        centerLatitude = latitude;
    }

    public TMapPoint getCenterPoint() {
        return new TMapPoint(centerLatitude, centerLongitude);
    }

    /** Rounded to a whole level and kept within 3..19. */
    public void setZoom(float zoom) {
        zoomLevel = clampZoom(Math.round(zoom));
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Picks the highest zoom level at which a box of the given spans (degrees) around the current
     * center fits in the view. The center is not moved.
     */
    public void zoomToSpan(double latitudeSpan, double longitudeSpan) {
        double width = viewWidth();
        double height = viewHeight();
        double latSpan = Math.abs(latitudeSpan);
        double lonSpan = Math.min(360.0, Math.abs(longitudeSpan));
        int chosen = MIN_ZOOM;
        for (int z = MAX_ZOOM; z >= MIN_ZOOM; z--) {
            double spanX = lonSpan / 360.0 * mapUtils.worldSize(z, TILE_SIZE);
            double spanY = Math.abs(mapUtils.latitudeToPixelY(centerLatitude - latSpan / 2, z, TILE_SIZE)
                    - mapUtils.latitudeToPixelY(centerLatitude + latSpan / 2, z, TILE_SIZE));
            if (spanX <= width && spanY <= height) {
                chosen = z;
                break;
            }
        }
        zoomLevel = chosen;
    }

    // ---- items ----

    public void addMarkerItem(String id, TMapMarkerItem item) {
        markers.put(id, item);
    }

    public void removeMarkerItem(String id) {
        markers.remove(id);
    }

    public void removeAllMarkerItem() {
        markers.clear();
    }

    public void addTMapCircle(String id, TMapCircle circle) {
        circles.put(id, circle);
    }

    public void removeTMapCircle(String id) {
        circles.remove(id);
    }

    public void removeAllTMapCircle() {
        circles.clear();
    }

    public void addTMapPolyLine(String id, TMapPolyLine polyLine) {
        polyLines.put(id, polyLine);
    }

    public void removeTMapPolyLine(String id) {
        polyLines.remove(id);
    }

    public void removeAllTMapPolyLine() {
        polyLines.clear();
    }

    public void addTMapPolygon(String id, TMapPolygon polygon) {
        polygons.put(id, polygon);
    }

    public void removeTMapPolygon(String id) {
        polygons.remove(id);
    }

    public void removeAllTMapPolygon() {
        polygons.clear();
    }

    public void removeAllTMapPOIItem() {
        poiItems.clear();
    }

    // ---- listeners and touch ----

    public void setOnClickListenerCallBack(OnClickListenerCallback callback) {
        this.clickCallback = callback;
    }

    public void setOnEnableScrollWithZoomLevelListener(OnEnableScrollWithZoomLevelCallback callback) {
        this.scrollCallback = callback;
    }

    /**
     * Down and up are reported to the click callback with the map point under the finger and the
     * markers near it. A drag past the touch slop pans the camera and is reported to the scroll
     * callback with the new center and zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                if (clickCallback != null) {
                    clickCallback.onPressEvent(markersNear(x, y), new ArrayList<>(poiItems),
                            pointAt(x, y), new PointF(x, y));
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - lastX;
                float dy = y - lastY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(dx, dy) < slop) {
                    return true;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                double cx = mapUtils.longitudeToPixelX(centerLongitude, zoomLevel, TILE_SIZE) - dx;
                double cy = mapUtils.latitudeToPixelY(centerLatitude, zoomLevel, TILE_SIZE) - dy;
                centerLongitude = wrapLongitude(mapUtils.pixelXToLongitude(cx, zoomLevel, TILE_SIZE));
                centerLatitude = mapUtils.pixelYToLatitude(cy, zoomLevel, TILE_SIZE);
                if (scrollCallback != null) {
                    scrollCallback.onEnableScrollWithZoomLevelEvent(zoomLevel, getCenterPoint());
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (clickCallback != null) {
                    clickCallback.onPressUpEvent(markersNear(x, y), new ArrayList<>(poiItems),
                            pointAt(x, y), new PointF(x, y));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // ---- helpers ----

    private static int clampZoom(int zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double wrapLongitude(double longitude) {
        double wrapped = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        return wrapped == -180.0 && longitude > 0 ? 180.0 : wrapped;
    }

    private DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }

    /** The laid-out width, or the screen width before layout. */
    private double viewWidth() {
        return getWidth() > 0 ? getWidth() : Math.max(1, metrics().widthPixels);
    }

    private double viewHeight() {
        return getHeight() > 0 ? getHeight() : Math.max(1, metrics().heightPixels);
    }

    private TMapPoint pointAt(float x, float y) {
        double px = mapUtils.longitudeToPixelX(centerLongitude, zoomLevel, TILE_SIZE) + (x - viewWidth() / 2);
        double py = mapUtils.latitudeToPixelY(centerLatitude, zoomLevel, TILE_SIZE) + (y - viewHeight() / 2);
        return new TMapPoint(mapUtils.pixelYToLatitude(py, zoomLevel, TILE_SIZE),
                wrapLongitude(mapUtils.pixelXToLongitude(px, zoomLevel, TILE_SIZE)));
    }

    private ArrayList<TMapMarkerItem> markersNear(float x, float y) {
        ArrayList<TMapMarkerItem> hits = new ArrayList<>();
        double radius = MARKER_HIT_DP * metrics().density;
        double originX = mapUtils.longitudeToPixelX(centerLongitude, zoomLevel, TILE_SIZE) - viewWidth() / 2;
        double originY = mapUtils.latitudeToPixelY(centerLatitude, zoomLevel, TILE_SIZE) - viewHeight() / 2;
        for (TMapMarkerItem marker : markers.values()) {
            TMapPoint p = marker.point();
            if (p == null) {
                continue;
            }
            double mx = mapUtils.longitudeToPixelX(p.getLongitude(), zoomLevel, TILE_SIZE) - originX;
            double my = mapUtils.latitudeToPixelY(p.getLatitude(), zoomLevel, TILE_SIZE) - originY;
            if (Math.hypot(mx - x, my - y) <= radius) {
                hits.add(marker);
            }
        }
        return hits;
    }
}
