/*
 * Fills a card whose payment is still being checked: the base binding, then black text, a grey
 * label, the notice shown, and driver, vehicle, estimation, group, map, change and cancel cleared
 * or hidden.
 */
package com.cydavia.buxi.user.ticket.view;

import android.view.View;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;

public class PaymentVerifying extends BaseTicket {
    PaymentVerifying(TicketView ticketView) {
        super(ticketView);
    }

    @Override
    public void bind(ReservationDO rdo) {
        super.bind(rdo);
        setTextColor(ticketView.getContext().getResources().getColor(R.color.app_black));
        ticketView.status.setBackgroundResource(R.drawable.rect_ticket_gray);
        // The notice text filled by the base stays visible here, unlike History.
        ticketView.ticket_info_message.setVisibility(View.VISIBLE);
        ticketView.emergencyViewHolder.setText(null);
        ticketView.driverInfoViewHolder.setDriverInfo(null, null);
        ticketView.vehicleInfoViewHolder.setText(null);
        ticketView.estimationViewHolder.setText(null);
        ticketView.groupViewHolder.setText(null);
        ticketView.mapDetailViewHolder.hideMap();
        ticketView.changeCancelViewHolder.hideCancel();
        ticketView.changeCancelViewHolder.hideChange();
    }

    @Override
    public boolean isUseCountDown() {
        // true lets the base start the discount timer when its other conditions hold.
        return true;
    }
}
