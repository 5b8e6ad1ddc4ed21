/*
 * Popup that explains the round-trip discount and closes with RESULT_OK when the reservation
 * button is tapped. It fills a description and a list of red indented notes from master data, then
 * starts a countdown display. The description and the first note appear only when master data
 * holds return-ticket settings; the other two notes are always added.
 */
package com.cydavia.buxi.user.reserve;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.custom.IndentTextView;
import com.cydavia.buxi.user.ticket.RoundReservationTimerController;

public class RoundDiscountInfoPopup extends BasePopupActivity implements View.OnClickListener {
    TextView roundDiscountInfoDesc;
    LinearLayout roundDiscountNotiWrap;
    TextView roundDiscountTimer;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.return_receipt_reserve_title);
    }

    @Override
    protected void initPopup() {
        super.initPopup();

        roundDiscountInfoDesc = Util.findView(this, R.id.roundDiscountInfoDesc);
        roundDiscountNotiWrap = Util.findView(this, R.id.roundDiscountNotiWrap);
        roundDiscountTimer = Util.findView(this, R.id.roundDiscountTimer);
        MasterDO masterDO = MasterDO.get();

        // Removes any existing children first, so running initialization again does not stack
        // duplicate notes.
        roundDiscountNotiWrap.removeAllViews();
        if (masterDO.getBookReturnTicket() != null) {
            // The discount rate is a fraction, shown as a whole percent rounded down: 0.155
            // becomes floor(15.5) = 15.
            roundDiscountInfoDesc.setText(getString(R.string.return_receipt_reserve_00, masterDO.getBookReturnTicket().limitHour, (int)Math.floor(masterDO.getBookReturnTicket().discountRate * 100)));
            roundDiscountNotiWrap.addView(makeIndentView(getString(R.string.return_receipt_reserve_01, masterDO.getBookReturnTicket().limitHour)));
        }
        roundDiscountNotiWrap.addView(makeIndentView(getString(R.string.return_receipt_reserve_02)));
        roundDiscountNotiWrap.addView(makeIndentView(getString(R.string.return_receipt_reserve_03)));

        // Captured once, so the timer counts from the moment this popup was initialized.
        final long now = System.currentTimeMillis();
        // The same text view serves as both the timer text and the timer body.
        new RoundReservationTimerController(getContext()).setModel(new RoundReservationTimerController.TimerModel() {
            @Override
            public TextView getTimerTextView() {
                return roundDiscountTimer;
            }

            @Override
            public View getTimerBodyView() {
                return roundDiscountTimer;
            }

            @Override
            public long getRegDate() {
                return now;
            }
        });

        Util.onClick(this, new int[]{R.id.doRoundReservation}, this);
    }

    /**
     * Builds one note row: full width, 14sp text, in the first color returned for bpRed.
     */
    private IndentTextView makeIndentView(String message) {
        IndentTextView indentTextView = new IndentTextView(this);
        indentTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        indentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        indentTextView.setTextColor(Util.getColor(getResources(), R.color.bpRed)[0]);
        indentTextView.setText(message);
        return indentTextView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doRoundReservation) {
            // This is the only result the popup sets; leaving any other way keeps Android's
            // default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_round_discount_info;
    }

    @Override
    public String getScreenName() {
        return "왕복 할인 안내 팝업";
    }
}
