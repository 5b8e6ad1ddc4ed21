// Stand-in written for this project: replaces the Tmap SDK's TMapMarkerItem
// (com.cysanix.Tmap.TMapMarkerItem): a marker's id, position and icon.
package com.cysanix.Tmap;

import android.graphics.Bitmap;

public class TMapMarkerItem {
    private String id;
    private TMapPoint point;
    private Bitmap icon;

    public void setID(String id) {
        this.id = id;
    }

    public void setTMapPoint(TMapPoint point) {
        this.point = point;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** Used by TMapView to find the markers under a press. */
    TMapPoint point() {
        return point;
    }
}
