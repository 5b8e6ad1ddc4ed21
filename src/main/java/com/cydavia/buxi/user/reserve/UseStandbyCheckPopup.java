/*
 * Explains the standby reservation for one standby type and lets the user accept it or cancel.
 * onCreate reads the price policy, group flag and type from the extras. A switch on the type then
 * fills a heading text and adds red indented lines to reservationInfoWrap, taking hours and counts
 * from the master data. Accepting opens AdditionalReservationInfo2Popup with the received extras
 * and STANDBY_RESERVATION as the chosen option, the same bundle shape UseConfirmStandbyCheckPopup
 * sends after its choice; either button closes this popup.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.custom.IndentTextView;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfo2Popup;

public class UseStandbyCheckPopup extends BasePopupActivity implements View.OnClickListener {

    /**
     * These are the same key strings as in UseConfirmStandbyCheckPopup, so both popups put the
     * type and the option under identical extra names.
     */
    public static final String ARG_STANDBY_TYPE = "STANDBY_TYPE";
    public static final String ARG_CONFIRM_RESERVATION_TYPE = "CONFIRM_RESERVATION_TYPE";

    private LinearLayout reservationInfoWrap;
    private TextView standbyDefaultText;
    private UseConfirmStandbyCheckPopup.TYPE type;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.popup_title_standby_reservation);
    }

    PriceCalculator pricePolicy;
    boolean forceGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pricePolicy = (PriceCalculator) Util.getSerializableArg(this, "ARG_PRICE_POLICY");
        // A missing ARG_FORCE_GROUP gives false; hasArg guards the boolean read.
        forceGroup = Util.hasArg(this, "ARG_FORCE_GROUP") && Util.getBooleanArg(this, "ARG_FORCE_GROUP");
        type = (UseConfirmStandbyCheckPopup.TYPE) Util.getSerializableArg(this, ARG_STANDBY_TYPE);

        super.onCreate(savedInstanceState);


        reservationInfoWrap = (LinearLayout) Util.findView(this, R.id.reservationInfoWrap);
        standbyDefaultText = (TextView) Util.findView(this, R.id.standbyDefaultText);

        // Clears any children the layout already has, so the wrap holds only the lines the switch
        // adds.
        reservationInfoWrap.removeAllViews();

        // Every TYPE value has a case. Each heading has sharing_terms_option_00 as its second
        // line. PEOPLE_LESS, DAY_CLOSE, GUEST and TIME_SLOT_CLOSE share the assign-vehicle line,
        // and GUEST and TIME_OVER end with standby_desc_06.
        switch (type) {
            case PEOPLE_LESS:
                standbyDefaultText.setText(getString(R.string.standby_desc_01) + "\n" + getString(R.string.sharing_terms_option_00));
                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_02, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle())) + getString(R.string.standby_desc_03)));
                break;
            case DAY_CLOSE:
                standbyDefaultText.setText(getString(R.string.standby_desc_07) + "\n" + getString(R.string.sharing_terms_option_00));
                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_02, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle())) + getString(R.string.standby_desc_03)));
                break;
            case GUEST:
                standbyDefaultText.setText(getString(R.string.standby_desc_01) + "\n" + getString(R.string.sharing_terms_option_00));
                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_02, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle())) + getString(R.string.standby_desc_03)));
                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_06)));
                break;

            case TIME_OVER:
                // Unlike the other cases, the heading's hour here comes from the reservation
                // deadline instead of the standby assign time.
                standbyDefaultText.setText(getString(R.string.standby_desc_04, TextUtil.formatHour(this, MasterDO.get().getDeadline().getReservation())) + "\n" + getString(R.string.sharing_terms_option_00));

                // An empty code fails the AIR test below, so a failed lookup lands in the
                // standby_desc_09 branch.
                String serviceCode = "";
                try {
                    // Upper-casing makes the substring test ignore letter case, so a code
                    // containing air in any case matches.
                    serviceCode = TemporarySavedReservationDO.findByUserId((BuxiAccount.getUserId(this))).getServiceCode().toUpperCase();
                } catch (NullPointerException e) {
                    // no saved reservation or service code: treat as non-airport
                }

                if (!serviceCode.contains("AIR")) {
                    reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_09, 1)));
                } else {
                    // Both counts are halved with integer division before formatting, so an odd
                    // value rounds down: fromAirport 5 and toAirport 4 both become the string "2".
                    reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_05, String.valueOf(MasterDO.get().getEnableReservationAfterAssign().fromAirport / 2), String.valueOf(MasterDO.get().getEnableReservationAfterAssign().toAirport / 2))));
                }

                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_06)));
                break;

            case TIME_SLOT_CLOSE:
                standbyDefaultText.setText(getString(R.string.standby_desc_08) + "\n" + getString(R.string.sharing_terms_option_00));
                reservationInfoWrap.addView(makeIndentView(getString(R.string.standby_desc_02, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle())) + getString(R.string.standby_desc_03)));
                break;
        }

        Util.onClick(this, new int[]{R.id.onUseWaiting, R.id.onCancel}, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.onUseWaiting) {
            // This popup offers no choice, so the option is fixed to STANDBY_RESERVATION; the
            // other extras are the ones read in onCreate.
            Util.newActivity(getContext(), AdditionalReservationInfo2Popup.class)
                    .arg(new BundleBuilder()
                                    .put("ARG_FORCE_GROUP", forceGroup)
                                    .put("ARG_PRICE_POLICY", pricePolicy)
                                    .put("ARG_IS_STANDBY", true)
                                    .put(ARG_STANDBY_TYPE, type)
                                    .put(ARG_CONFIRM_RESERVATION_TYPE, UseConfirmStandbyCheckPopup.CONFIRM_RESERVATION_TYPE.STANDBY_RESERVATION)
                    )
                    .start();
            finish();
        } else if (v.getId() == R.id.onCancel) {
            finish();
        }
    }

    /**
     * Builds a full-width, wrap-height line at 14sp in the first color that Util.getColor returns
     * for md_red_500.
     */
    private IndentTextView makeIndentView(String text) {
        IndentTextView txt = new IndentTextView(this);
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setTextColor(Util.getColor(getResources(), R.color.md_red_500)[0]);
        txt.setText(text);
        return txt;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_use_standby_check;
    }

    @Override
    public String getScreenName() {
        return "대기 예약 안내 팝업";
    }
}
