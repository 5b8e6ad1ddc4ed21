/*
 * Fills a card for a past ride: it runs the base binding, greys the text, styles the status label,
 * and hides the airport, notice, driver, vehicle, map, change, cancel and payment parts the base
 * or other states may have shown. A finished ride's label opens its receipt. Countdown is off, so
 * the base always removes the discount timer.
 */
package com.cydavia.buxi.user.ticket.view;

import android.view.View;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.ticket.ReceiptPopup;

public class History extends BaseTicket {
    History(TicketView ticketView) {
        super(ticketView);
    }

    @Override
    public void bind(ReservationDO rdo) {
        super.bind(rdo);
        // Overrides the black colour set by the base binding, including the waypoint rows.
        setTextColor(ticketView.getContext().getResources().getColor(R.color.app_gray_horizontaltext));
        if (rdo.getStatus() == ReservationDO.Status.RATING_PENDING) {
            // Only a rating-pending label gets the button background, matching the rating link the
            // base binding attached.
            ticketView.status.setBackgroundResource(R.drawable.btn_rf_theme);
        } else {
            ticketView.status.setBackgroundResource(R.drawable.rect_ticket_gray);
        }
        if (rdo.getStatus() == ReservationDO.Status.DONE) {
            // A finished ride's label opens its receipt.
            ticketView.status.setOnClickListener(v -> Util.newActivity(getContext(), ReceiptPopup.class)
                    .arg(new BundleBuilder().put(ReceiptPopup.ARG_RECEIPT_NO, rdo.receiptNo)).start());
        }
        // Hides the airport block that the base shows for airport pickups.
        ticketView.layoutAirport.setVisibility(View.GONE);
        ticketView.description2.setVisibility(View.GONE);
        ticketView.description3.setVisibility(View.GONE);
        ticketView.ticket_info_message.setVisibility(View.GONE);
        // Clears holders that an earlier state may have filled on a reused card.
        ticketView.emergencyViewHolder.setText(null);
        ticketView.driverInfoViewHolder.setDriverInfo(null, null);
        ticketView.vehicleInfoViewHolder.setText(null);
        ticketView.estimationViewHolder.setText(null);
        ticketView.groupViewHolder.setText(null);
        ticketView.mapDetailViewHolder.hideMap();
        ticketView.changeCancelViewHolder.hideCancel();
        ticketView.changeCancelViewHolder.hideChange();
        ticketView.payment.setVisibility(View.GONE);
    }

    @Override
    public boolean isUseCountDown() {
        // false makes the base remove the discount timer model on every bind.
        return false;
    }
}
