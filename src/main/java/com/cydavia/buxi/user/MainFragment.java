/*
 * Hosts the map and the booking controls on the main screen. onViewCreated wires the menu and
 * ticket buttons and a back handler that steps the booking back. It also stores the default
 * favourite places in preferences and adds a child map fragment. When the map reports ready,
 * AddressVCO is bound to it and takes over the screen. onDestroy unbinds the controller and drops
 * it from EventBus.
 */
package com.cydavia.buxi.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.GetDefaultFavoritePlaceRequest;
import com.cydavia.buxi.map.MapFragment;
import com.cydavia.buxi.map.MapFragmentFactory;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.constant.PrefsConstant;
import com.cydavia.buxi.user.common.controller.AddressVCO;
import com.cydavia.buxi.user.common.redux.reducer.MapState;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.common.ui.BaseMainFragment;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The booking screen of the main screen: the map with the route rows, time, passengers and the
 * reserve buttons, all run by AddressVCO once the map is ready.
 */
public class MainFragment extends BaseMainFragment {
    private static final String FRAGMENT_TAG_MAP = "map";

    /**
     * Created with the fragment and kept across view recreation; its reserve callback calls
     * doReservation.
     */
    private final AddressVCO addressVCO = new AddressVCO(false, this::doReservation);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity activity = getBaseActivity();
        // The cast throws if the host activity is not a BaseMenuActivity.
        Util.onClick(view, new int[]{R.id.menu}, v -> ((BaseMenuActivity) activity).openDrawer());
        Util.onClick(view, new int[]{R.id.btnTicketList}, v -> Util.newActivity(activity, TicketListActivity.class).start());
        // Back steps the booking back while it shows its own back button; otherwise it leaves as usual.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (addressVCO.btnBack != null && addressVCO.btnBack.getVisibility() == View.VISIBLE) {
                    addressVCO.backKeyState();
                } else {
                    // Disabling this callback first makes the activity's back handling skip it, so
                    // the call below does not come back here; it is re-enabled for the next press.
                    setEnabled(false);
                    activity.onBackPressed();
                    setEnabled(true);
                }
            }
        });

        // The favourite places that location search offers first.
        toForeground(getBuxiApi().getDefaultFavoritePlace(new GetDefaultFavoritePlaceRequest()))
                .subscribe(response -> Prefs.putString(PrefsConstant.PREF_DEFAULT_FAVORITE_PLACE,
                        JacksonFactory.create().toJson(response)), e -> { });

        // Reused by tag after the fragment is recreated, so a second map fragment is not added on
        // top of the restored one.
        Fragment map = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAP);
        if (map == null) {
            map = MapFragmentFactory.create(MapState.getMapType(getState()));
            getChildFragmentManager().beginTransaction().add(R.id.map, map, FRAGMENT_TAG_MAP).commit();
        }
        ((MapFragment) map).getMapApi(mapApi -> {
            // The map may report ready after the fragment has left its activity; binding is
            // skipped then.
            if (isAdded()) {
                addressVCO.bindViews(activity, this, mapApi);
                addressVCO.mapLocationSetting();
            }
        });
    }

    /**
     * Reads addressVCO only when called, so the method reference handed over while the field is
     * still being initialized works.
     */
    private void doReservation() {
        addressVCO.doReserve();
    }

    @Override
    public void onDestroy() {
        addressVCO.unbind();
        EventBus.getDefault().unregister(addressVCO);
        super.onDestroy();
    }
}
