/*
 * Keeps one airport marker on the map in step with the latest direction flag and airport info. The
 * marker is replaced only when either input differs from what was last stored. Calls that repeat
 * the same values leave the existing marker as it is.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.common.ChangeDetector;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapMarker;
import com.cydavia.buxi.user.common.database.AirportInfoDO;
import com.cydavia.buxi.map.MapMarkerIcon;
import com.cydavia.buxi.user.ticket.MarkerIconName;

public class AirportMakerDrawer
{
    private static final String TAG = "AirportMakerDrawer";

    private final MapApi mapApi;

    ChangeDetector<Boolean> fromToAirportChangedDetector = new ChangeDetector<>();
    ChangeDetector<AirportInfoDO> airportInfoChangeDetector = new ChangeDetector<>();

    private MapMarker airportMarker;

    public AirportMakerDrawer(MapApi mapApi)
    {
        this.mapApi = mapApi;
    }

    public void drawMarker(boolean fromToAirport, AirportInfoDO airportInfoDO)
    {
        if(fromToAirportChangedDetector.isChanged(fromToAirport) || airportInfoChangeDetector.isChanged(airportInfoDO))
        {
            // The old marker is removed before the new one is added, so this drawer keeps at most
            // one airport marker on the map.
            if(airportMarker != null)
            {
                airportMarker.remove();
            }

            MapMarkerIcon markerIcon = MarkerIconName.createAirport(fromToAirport);
            airportMarker = mapApi.addMarker(airportInfoDO.getPoint(), markerIcon);
        }

        // Both values are stored on every call, changed or not, so the next call compares against
        // the latest inputs.
        fromToAirportChangedDetector.setValue(fromToAirport);
        airportInfoChangeDetector.setValue(airportInfoDO);
    }
}
