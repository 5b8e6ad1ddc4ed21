/*
 * Fills a card for a booking still waiting for a car: the base binding, then black text, a green
 * label, the notice, a "to be assigned" placeholder for driver and vehicle, the map, the cancel
 * button, and the change button when DateTimeHelperBO allows it.
 */
package com.cydavia.buxi.user.ticket.view;

import android.view.View;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;

public class ReservationComplete extends BaseTicket {
    ReservationComplete(TicketView ticketView) {
        super(ticketView);
    }

    @Override
    public void bind(ReservationDO rdo) {
        super.bind(rdo);
        // The same placeholder text fills both the driver name and the vehicle number.
        String empty = getContext().getString(R.string.toBeAssigned);
        setTextColor(ticketView.getContext().getResources().getColor(R.color.app_black));
        ticketView.status.setBackgroundResource(R.drawable.rect_ticket_green);
        ticketView.ticket_info_message.setVisibility(View.VISIBLE);
        ticketView.emergencyViewHolder.setText(null);
        ticketView.driverInfoViewHolder.setDriverInfo(empty, null);
        ticketView.vehicleInfoViewHolder.setText(empty);
        ticketView.mapDetailViewHolder.showMap();
        ticketView.changeCancelViewHolder.showCancel();
        // The change button depends on the booking time and the timeslot range type stored on the
        // reservation; when the check fails, the change button is hidden.
        if (new DateTimeHelperBO().isAbleToChange(rdo.regdt, DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(rdo.getDisableTimeslotRangeType()))) {
            ticketView.changeCancelViewHolder.showChange();
        } else {
            ticketView.changeCancelViewHolder.hideChange();
        }
    }

    @Override
    public boolean isUseCountDown() {
        // true lets the base start the discount timer when its other conditions hold.
        return true;
    }
}
