/*
 * Popup that shows a seven-step progress sequence for one reservation, looked up by the receipt
 * number passed in the intent extras. onCreate collects parallel lists of step indicators and step
 * titles. For standby reservations it rewrites the step-1 description and title and hides the
 * vehicle-assigning section. It then maps the reservation status to a step index. setIndex marks
 * every earlier step as passed and the chosen step as selected.
 */
package com.cydavia.buxi.user.ticket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.view.ServiceSequenceView;

import java.util.Arrays;
import java.util.List;

public class ServiceSequencePopup extends BasePopupActivity {
    /**
     * Extra keys read in onCreate, the receipt number used to load the reservation and a flag that
     * selects the standby wording.
     */
    public static final String RECEIPT_NO = "RECEIPT_NO";
    public static final String IS_VEHICLE_ASSIGNING = "IS_VEHICLE_ASSIGNING";
    List<ServiceSequenceView> progressList;
    List<TextView> titleList;
    TextView vehicleAssigningHint;
    View vehicleAssigningBody;
    TextView reservationCompleteDescText;

    @Override
    protected CharSequence getPopupTitle() {
        return getString(R.string.serviceSequence);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vehicleAssigningHint = (TextView) findViewById(R.id.vehicleAssigningHint);
        vehicleAssigningBody = findViewById(R.id.vehicleAssigningView);
        reservationCompleteDescText = (TextView) findViewById(R.id.reservationCompleteDescText);
        // progressList and titleList must stay in the same order, because setIndex uses one index
        // for both. Position i in each list refers to the same step, numbered 0 to 6.
        progressList = Arrays.asList(
                (ServiceSequenceView) findViewById(R.id.paymentVerifyProgress),
                (ServiceSequenceView) findViewById(R.id.reservationCompleteProgress),
                (ServiceSequenceView) findViewById(R.id.vehicleAssigningProgress),
                (ServiceSequenceView) findViewById(R.id.vehicleAssignedProgress),
                (ServiceSequenceView) findViewById(R.id.vehicleMovingProgress),
                (ServiceSequenceView) findViewById(R.id.ratePendingProgress),
                (ServiceSequenceView) findViewById(R.id.doneProgress)
        );

        titleList = Arrays.asList(
                (TextView) findViewById(R.id.paymentVerifyText),
                (TextView) findViewById(R.id.reservationCompleteText),
                (TextView) findViewById(R.id.vehicleAssigningText),
                (TextView) findViewById(R.id.vehicleAssignedText),
                (TextView) findViewById(R.id.vehicleMovingText),
                (TextView) findViewById(R.id.ratePendingText),
                (TextView) findViewById(R.id.doneText)
        );

        String receiptNo = Util.getStringArg(this, RECEIPT_NO);
        boolean isVehicleAssigning = Util.getBooleanArg(this, IS_VEHICLE_ASSIGNING);
        ReservationDO reservation = ReservationDO.getByReceiptNo(receiptNo);

        MasterDO.Deadline deadline = MasterDO.get().getDeadline();
        String reservationDeadlineHour = TextUtil.formatHour(getContext(), deadline.getReservation());
        String vehicleAssignDeadlineHour = TextUtil.formatHour(getContext(), deadline.getAssignVehicle());

        // Standby reservations build a description out of several strings with asterisks removed,
        // joined by spaces. The vehicle-assigning section is hidden, and the title of step 1 is
        // replaced.
        if (reservation.getIsStandbyReservation()) {
            StringBuilder descBuilder = new StringBuilder();
            descBuilder.append(Util.removeAsterisk(getString(R.string.standby_desc_01)));
            descBuilder.append(" ");

            vehicleAssigningBody.setVisibility(View.GONE);
            if (isVehicleAssigning) {
                // The service code is upper-cased before the check, so "air" and "Air" also take
                // the airport text. Both configured values are halved with integer division, so 5
                // becomes 2.
                if (reservation.getServiceCode().toUpperCase().contains("AIR")) {
                    descBuilder.append(Util.removeAsterisk(getContext().getString(R.string.standby_desc_05,
                            String.valueOf(MasterDO.get().getEnableReservationAfterAssign().fromAirport / 2),
                            String.valueOf(MasterDO.get().getEnableReservationAfterAssign().toAirport / 2))));
                    descBuilder.append(" ");
                } else {
                    descBuilder.append(Util.removeAsterisk(getContext().getString(R.string.standby_desc_09, 1) + " "));
                }
                descBuilder.append(Util.removeAsterisk(getContext().getString(R.string.standby_desc_06)));
            } else {
                descBuilder.append(Util.removeAsterisk(getString(R.string.standby_desc_02, TextUtil.formatHour(this, MasterDO.get().getStandbyReservation().getAssignVehicle()))));
                descBuilder.append(" ");
                descBuilder.append(getString(R.string.standby_desc_03));
            }
            reservationCompleteDescText.setText(descBuilder.toString());
            titleList.get(1).setText(getString(R.string.popup_title_standby_reservation));
        } else {
            vehicleAssigningBody.setVisibility(View.VISIBLE);
        }


        // The hint is filled for every reservation, including standby ones whose section was
        // hidden above.
        vehicleAssigningHint.setText(getString(R.string.xml_ticket_statuscode3_hint, reservationDeadlineHour, vehicleAssignDeadlineHour));
        // Maps status to step index. RIDING_COMPLETE shares step 4 with VEHICLE_IS_MOVING, and a
        // standby RESERVATION_COMPLETE stays at step 1 without checking the assigning window. A
        // status not listed here leaves every step in its layout default.
        switch (reservation.getStatus()) {
            case PAYMENT_VERIFYING:
                setIndex(0);
                break;
            case RESERVATION_COMPLETE:
                if (reservation.getIsStandbyReservation()) {
                    setIndex(1);
                    break;
                }

                if(DateTimeHelperBO.isVehicleAssigning(reservation)){
                    setIndex(2);
                } else{
                    setIndex(1);
                }
                break;
            case VEHICLE_ASSIGNED:
                setIndex(3);
                break;
            case RIDING_COMPLETE:
            case VEHICLE_IS_MOVING:
                setIndex(4);
                break;
            case RATING_PENDING:
                setIndex(5);
                break;
            case DONE:
                setIndex(6);
                break;
        }
    }

    /**
     * Example: setIndex(3) marks steps 0 to 2 as passed with their colour, selects step 3, and
     * leaves steps 4 to 6 untouched. The index must be between 0 and 6, or the list lookups throw.
     */
    private void setIndex(int index) {
        for (int i = 0; i < index; i++) {
            progressList.get(i).setStatus(ServiceSequenceView.Status.PASSED);
            titleList.get(i).setTextColor(getResources().getColor(R.color.ticket_progressbar_before_select_solid));
        }
        progressList.get(index).setStatus(ServiceSequenceView.Status.SELECTED);
        titleList.get(index).setTextColor(getResources().getColor(R.color.ticket_progressbar_blue_border));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.popup_service_sequence;
    }

    @Override
    public String getScreenName() {
        return "서비스 절차 안내 팝업";
    }
}
