/*
 * Confirmation popup that cancels one reservation. The launching intent's arguments supply the
 * receipt number and an optional driving id. Tapping confirm sends a cancel request through the
 * Buxi API. On success the popup posts a TicketCancelledEvent carrying the receipt number and
 * closes. The one-click listener keeps the button locked while the request runs.
 */
package com.cydavia.buxi.user.ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.protocol.CancelReservationRequest;
import com.cydavia.buxi.core.protocol.CancelReservationResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.event.TicketCancelledEvent;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 예약을 취소한다.
 */
public class TicketCancelPopup extends BasePopupActivity {
    public static final String ARG_RECEIPT_NO = "ARG_RECEIPT_NO";
    public static final String ARG_IS_STAND_BY_RESERVATION = "ARG_IS_STAND_BY_RESERVATION";
    public static final String ARG_DRIVING_ID = "ARG_DRIVING_ID";

    String receiptNo;
    boolean isStandReservation;

    View ticketCancelTextView01;
    TextView ticketCancelTextView02;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        receiptNo = Util.getStringArg(this,ARG_RECEIPT_NO);
        // A missing stand-by flag counts as false, because hasArg is checked before the value is
        // read.
        isStandReservation =
                Util.hasArg(this, ARG_IS_STAND_BY_RESERVATION) &&
                        Util.getBooleanArg(this,ARG_IS_STAND_BY_RESERVATION);

        super.onCreate(savedInstanceState);
        Util.onClick(this, R.id.confirm, this::init);
        ticketCancelTextView01 = findViewById(R.id.popup_ticket_text01);
        ticketCancelTextView02 = (TextView)findViewById(R.id.popup_ticket_text02);
    }
    /**
     * Wired to the confirm button. The driving id is sent as null when that argument is absent. On
     * error the lock is released so the user can try again. On success it is released before the
     * event is posted and the popup finishes.
     */
    public void init(View view){
        oneClickListener.onClick(view, ()->{
            CancelReservationRequest request = new CancelReservationRequest();
            request.setReceiptNo(receiptNo);
            request.setDrivingId(Util.hasArg(this, ARG_DRIVING_ID) ? Util.getStringArg(this,ARG_DRIVING_ID) : null);
            toForeground(getBuxiApi().cancelReservation(request)).subscribe(new Subscriber<CancelReservationResponse>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // No message is shown here; the only effect of a failure is that the button
                    // unlocks.
                    oneClickListener.releaseLock(view);
                }

                @Override
                public void onNext(CancelReservationResponse cancelReservationResponse) {
                    oneClickListener.releaseLock(view);
                    // Carries the receipt number so that other subscribers can tell which
                    // reservation was cancelled.
                    EventBus.getDefault().post(new TicketCancelledEvent(receiptNo));
                    finish();
                }
            });
        });

    }

    /**
     * Both message views are shown, and the second one's text is set, each time the popup starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ticketCancelTextView01.setVisibility(View.VISIBLE);
        ticketCancelTextView02.setVisibility(View.VISIBLE);
        ticketCancelTextView02.setText(getString(R.string.xml_ticketdetail_08));
    }


    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.xml_sidemenu_02_popup_15);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_ticket_cancel;
    }

    @Override
    public String getScreenName() {
        return "예약취소팝업";
    }
}
