/*
 * Contract for a location source that is started and stopped, pushes each point with its accuracy
 * to the set listener, and exposes a last point.
 */
package com.cydavia.buxi.user.common.location;

import com.cydavia.buxi.map.MapPoint;

public interface LocationReceiver {
    interface LocationUpdateListener {
        void onLocationReceived(MapPoint point, float accuracy);
    }

    MapPoint getLastPoint();
    void start();
    void stop();
    void setOnLocationUpdateListener(LocationUpdateListener listener);
}
