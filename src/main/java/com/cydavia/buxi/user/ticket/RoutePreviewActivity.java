/*
 * Map screen for a reservation. onInit refuses to continue and closes the activity when the
 * reservation has no vehicleDrivingService.
 */
package com.cydavia.buxi.user.ticket;

import com.cydavia.buxi.map.MapApi;
import com.cydavia.buxi.map.MapPolyLine;
import com.cydavia.buxi.user.common.database.ReservationDO;

public class RoutePreviewActivity extends BaseMapActivity {
    private MapPolyLine lines;

    @Override
    protected boolean onInit(ReservationDO reservation, MapApi api) {
        //예약이 배차전일 경우 종료한다.
        if (reservation.vehicleDrivingService == null) {
            finish();
            // Returning false together with finish() signals the base activity not to carry on
            // with this reservation.
            return false;
        }
        return true;
    }

    @Override
    public String getScreenName() {
        return "지도보기(배차후)";
    }
}
