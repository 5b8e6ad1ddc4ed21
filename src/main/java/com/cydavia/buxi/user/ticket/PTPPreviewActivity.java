/*
 * Shows a map screen for a reservation without doing any extra setup of its own. When the user
 * leaves through either back path, it runs the base class's back handling first and then opens the
 * ticket list.
 */
package com.cydavia.buxi.user.ticket;

import android.os.Bundle;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.user.common.database.ReservationDO;

public class PTPPreviewActivity extends BaseMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean onInit(ReservationDO rdo, MapApi mapApi) {
        // Ignores both the reservation and the map, and returns true in every case.
        return true;
    }

    @Override
    protected void onBack() {
        super.onBack();
        Util.newActivity(getContext(), TicketListActivity.class)
                .start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats onBack's navigation, so the hardware back key and the screen's own back action
        // both end on TicketListActivity.
        Util.newActivity(getContext(), TicketListActivity.class)
                .start();
    }

    @Override
    public String getScreenName() {
        return "지도보기(배차전)";
    }
}
