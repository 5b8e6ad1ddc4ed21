/*
 * Reducer for the map sub-state, which stores only the chosen map type as its enum ordinal. The
 * initial type comes from the saved locale and from whether Google Play services can be used; the
 * reducer either reruns that choice or steps to the next map type.
 */
package com.cydavia.buxi.user.common.redux.reducer;

import android.content.Context;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.map.MapType;
import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.common.redux.Reducer;
import com.cydavia.buxi.user.common.redux.State;
import com.cydavia.buxi.user.common.redux.action.Action;
import com.cydavia.buxi.user.common.redux.action.ActionType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class MapState extends Reducer<Action> {
    public static final String MAP_TYPE = "mapType";

    private Context context;

    public MapState(Context context) {
        this.context = context;
    }

    public static MapType getMapType(State state) {
        State mapState = state.getState(MapState.class);
        // The map sub-state and its value must already exist; the stored ordinal is unboxed and
        // indexed back into MapType.values().
        return MapType.values()[(int) mapState.get(MAP_TYPE)];
    }

    @Override
    public State getInitialState(State state) {

        // GOOGLE_MAP_CN stays the choice only when the saved locale is "cn"; any other locale,
        // including the "kr" read when none is saved, tries Google Maps.
        MapType mapType = MapType.GOOGLE_MAP_CN;

        String locale = Prefs.getString("PREF_CURRENT_LOCALE", "kr");

        if (!locale.equals("cn")) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();

            int gpsAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);
            // Google Maps is chosen when the Play Store package is installed and Play services
            // either work now or report an error the user can resolve.
            if (Util.isPackageInstalled(context, "com.android.vending") && (gpsAvailable == ConnectionResult.SUCCESS || googleApiAvailability.isUserResolvableError(gpsAvailable))) {
                mapType = MapType.GOOGLE_MAP;
            } else {
                // Otherwise, if an activity is current, Play services are asked to prompt the user
                // to make them available, while this result stays GOOGLE_MAP_CN.
                if(App.currentActivity() != null){
                    googleApiAvailability.makeGooglePlayServicesAvailable(App.currentActivity());
                }
            }
        }

        return state.put(MAP_TYPE, mapType.ordinal());
    }

    @Override
    public State dispatch(State state, Action action) {
        ActionType type = action.getType();
        // Read before the switch, so the sub-state must hold an int here even for RE_INIT_MAP.
        int currentMapType = state.get(MAP_TYPE);

        switch (type) {
            case RE_INIT_MAP: {
                // Discards the current sub-state and reruns the locale and Play services check.
                return getInitialState(new State());
            }
            case CHANGE_MAP: {
                // Steps to the next type and wraps at the end; e.g. with three types, ordinal 2
                // becomes (2 + 1) % 3 = 0, and the clone leaves the previous sub-state object
                // unchanged.
                MapType newMapType = MapType.values()[(currentMapType + 1) % MapType.values().length];
                return state.clone().put(MAP_TYPE, newMapType.ordinal());
            }
        }

        // A type without a case leaves the sub-state as it was.
        return state;
    }
}
