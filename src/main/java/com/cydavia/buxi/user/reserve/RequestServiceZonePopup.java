/*
 * Asks the server to add a service zone for a departure and/or destination coordinate passed in
 * the launching intent. onCreate closes the popup at once when neither coordinate is given.
 * Otherwise the request and cancel buttons are handled through oneClickListener, and each path
 * that ends the action, whether cancel, success or error, calls releaseLock on the clicked view.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Bundle;
import android.view.View;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.AddServiceZoneRequest;
import com.cydavia.buxi.core.protocol.AddServiceZoneResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.MainActivityToastRequestEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class RequestServiceZonePopup extends BasePopupActivity implements View.OnClickListener {
    protected CoordinateType departure;
    protected CoordinateType destination;

    public static final String ARG_DEPARTURE = "ARG_DEPARTURE";
    public static final String ARG_DESTINATION = "ARG_DESTINATION";

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_requestservicearea_01);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        departure = (CoordinateType) Util.getSerializableArg(this, ARG_DEPARTURE, false);
        destination = (CoordinateType) Util.getSerializableArg(this, ARG_DESTINATION, false);

        // super.onCreate still runs before finish, because Android requires every activity's
        // onCreate to call through to it.
        if (departure == null && destination == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);
        Util.onClick(this, new int[]{R.id.txt_servicerequest, R.id.txt_servicecancel}, this);
    }

    @Override
    public void onClick(View view) {
        oneClickListener.onClick(view, () -> {
            switch (view.getId()) {
                case R.id.txt_servicerequest:
                    AddServiceZoneRequest request = new AddServiceZoneRequest();
                    // Only the coordinates that were supplied are set, so a request may carry just
                    // one end of the trip.
                    if (departure != null) {
                        request.setDeparture(departure);
                    }
                    if (destination != null) {
                        request.setDestination(destination);
                    }
                    toForeground(getBuxiApi().addServiceZone(request)).subscribe(new Subscriber<AddServiceZoneResponse>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the lock is released and the popup stays open, so the
                            // user can tap again.
                            oneClickListener.releaseLock(view);
                        }

                        @Override
                        public void onNext(AddServiceZoneResponse addServiceZoneResponse) {
                            oneClickListener.releaseLock(view);
                            // The confirmation toast goes to subscribers of
                            // MainActivityToastRequestEvent on the default EventBus, and the popup
                            // then closes.
                            EventBus.getDefault().post(new MainActivityToastRequestEvent(getResources().getString(R.string.toast_addservice)));
                            finish();
                        }
                    });
                    break;

                case R.id.txt_servicecancel:
                    oneClickListener.releaseLock(view);
                    finish();
                    break;

                default:
                    break;
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_request_service_zone;
    }

    @Override
    public String getScreenName() {
        return "서비스존요청팝업";
    }

}
