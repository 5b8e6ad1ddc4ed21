/*
 * Shows a choice between the confirm row and the standby row before a standby booking continues.
 * onCreate reads the price policy, group flag and standby type from the launching extras, fills
 * the two description texts and wires the clicks. Each row click toggles its own checkbox, clears
 * the other one and calls updateIndex, which turns the check states into indexSelected and enables
 * or disables the continue button. Continue forwards the received extras plus the chosen option to
 * AdditionalReservationInfo2Popup and closes this popup.
 */
package com.cydavia.buxi.user.reserve;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.UIUtil;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfo2Popup;

public class UseConfirmStandbyCheckPopup extends BasePopupActivity implements View.OnClickListener {

    public static final String ARG_STANDBY_TYPE = "STANDBY_TYPE";
    public static final String ARG_CONFIRM_RESERVATION_TYPE = "CONFIRM_RESERVATION_TYPE";

    private CheckBox confirmReservationCheckBox;
    private CheckBox standbyReservationCheckBox;

    /**
     * Reason for the standby flow, received under ARG_STANDBY_TYPE and passed on unchanged;
     * UseStandbyCheckPopup picks its explanatory text by this value.
     */
    public enum TYPE {
        TIME_OVER,
        PEOPLE_LESS,
        TIME_SLOT_CLOSE,
        DAY_CLOSE,
        GUEST
    }


    /**
     * Which row the user picked; NON_SELECTED is the start value and stops continue from launching
     * the next popup.
     */
    public enum CONFIRM_RESERVATION_TYPE {
        CONFIRM_RESERVATION,
        STANDBY_RESERVATION,
        NON_SELECTED
    }

    private TYPE type;
    private CONFIRM_RESERVATION_TYPE indexSelected = CONFIRM_RESERVATION_TYPE.NON_SELECTED;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.less_then_3_reservation);
    }

    PriceCalculator pricePolicy;
    boolean forceGroup;

    private TextView onContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read into fields before super.onCreate, so they are already set if the
        // base class's creation calls back into overridden methods.
        pricePolicy = (PriceCalculator) Util.getSerializableArg(this, "ARG_PRICE_POLICY");
        // A missing ARG_FORCE_GROUP gives false; hasArg is checked first so the boolean is only
        // read when the extra exists.
        forceGroup = Util.hasArg(this, "ARG_FORCE_GROUP") && Util.getBooleanArg(this, "ARG_FORCE_GROUP");
        type = (TYPE) Util.getSerializableArg(this, ARG_STANDBY_TYPE);

        super.onCreate(savedInstanceState);


        TextView confirmReservationDesc = (TextView) Util.findView(this, R.id.confirmReservationDesc);
        confirmReservationCheckBox = (CheckBox) Util.findView(this, R.id.confirmReservationCheckBox);

        TextView standbyReservationDesc = (TextView) Util.findView(this, R.id.standbyReservationDesc);
        standbyReservationCheckBox = (CheckBox) Util.findView(this, R.id.standbyReservationCheckBox);

        onContinue = (TextView) Util.findView(this, R.id.onContinue);

        confirmReservationDesc.setText(getString(R.string.less_then_3_info_1) + "\n" + getString(R.string.less_then_3_info_2));
        // The second line formats ticket_info_message_03 with the assign-vehicle hour from the
        // master data, then strips asterisks from the formatted result.
        standbyReservationDesc.setText(getString(R.string.less_then_3_info_3) + "\n" + Util.removeAsterisk(getString(R.string.ticket_info_message_03, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle()))));

        Util.onClick(this, new int[]{R.id.onContinue, R.id.onCancel, R.id.confirmReservation, R.id.standbyReservation}, this);

        // Brings indexSelected and the continue button in line with the checkboxes' initial states
        // from the layout.
        updateIndex();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onCancel:
                finish();
                break;
            case R.id.confirmReservation:
                // Toggling rather than setting lets a second tap on the same row uncheck it and go
                // back to NON_SELECTED; clearing the other box keeps at most one checked.
                confirmReservationCheckBox.toggle();
                standbyReservationCheckBox.setChecked(false);

                LogUtil.d(TAG, "0");

                updateIndex();
                break;
            case R.id.standbyReservation:
                confirmReservationCheckBox.setChecked(false);
                standbyReservationCheckBox.toggle();

                LogUtil.d(TAG, "1");

                updateIndex();
                break;
            case R.id.onContinue:
                LogUtil.d(TAG, "2");
                // A tap does nothing while neither row is checked, whatever state the button is
                // shown in.
                if (indexSelected != CONFIRM_RESERVATION_TYPE.NON_SELECTED) {
                    // Passes on the same price policy, group flag and type this popup received,
                    // marks the flow as standby and adds the chosen option.
                    Util.newActivity(getContext(), AdditionalReservationInfo2Popup.class)
                            .arg(new BundleBuilder()
                                    .put("ARG_FORCE_GROUP", forceGroup)
                                    .put("ARG_PRICE_POLICY", pricePolicy)
                                    .put("ARG_IS_STANDBY", true)
                                    .put(ARG_STANDBY_TYPE, type)
                                    .put(ARG_CONFIRM_RESERVATION_TYPE, indexSelected)
                            )
                            .start();
                    finish();
                }
                break;
        }
    }

    /**
     * Confirm is tested first, so it would win if both boxes were checked; onClick keeps that from
     * happening. Either checked state enables continue, and NON_SELECTED disables it.
     */
    private void updateIndex() {

        if (confirmReservationCheckBox.isChecked()) {
            indexSelected = CONFIRM_RESERVATION_TYPE.CONFIRM_RESERVATION;
        } else if (standbyReservationCheckBox.isChecked()) {
            indexSelected = CONFIRM_RESERVATION_TYPE.STANDBY_RESERVATION;
        } else {
            indexSelected = CONFIRM_RESERVATION_TYPE.NON_SELECTED;
        }

        switch (indexSelected) {
            case CONFIRM_RESERVATION:
            case STANDBY_RESERVATION:
                UIUtil.activationConfirmButton(true, onContinue);
                break;
            default:
                UIUtil.activationConfirmButton(false, onContinue);
                break;
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_use_confirm_standby_check;
    }

    @Override
    public String getScreenName() {
        // Fixed screen name, the same string UseStandbyCheckPopup returns.
        return "대기 예약 안내 팝업";
    }
}
