/*
 * Picks the map fragment for a MapType: GOOGLE_MAP_CN gets the googlemapweb implementation, and
 * every other value gets the googlemap one.
 */
package com.cydavia.buxi.map;

import androidx.fragment.app.Fragment;

public class MapFragmentFactory {

    public static Fragment create(MapType mapType) {
        Fragment mapFragment;

        // A null mapType throws NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (mapType) {
            case GOOGLE_MAP_CN:
                mapFragment = new com.cydavia.buxi.map.googlemapweb.MapFragmentImpl();
                break;
            default:
                mapFragment = new com.cydavia.buxi.map.googlemap.MapFragmentImpl();
                break;
        }

        return mapFragment;
    }
}
