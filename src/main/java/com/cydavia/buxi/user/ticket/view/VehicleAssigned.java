/*
 * Fills a card once a driver is assigned: the base binding, then black text, a green label, the
 * notice, the driver's name and a phone link, the vehicle number, the emergency link, the taxi on
 * the map, and cancel only. A missing driver or vehicle leaves those holders empty instead of
 * failing.
 */
package com.cydavia.buxi.user.ticket.view;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

public class VehicleAssigned extends BaseTicket {
    VehicleAssigned(TicketView ticketView) {
        super(ticketView);
    }

    @Override
    public void bind(ReservationDO rdo) {
        super.bind(rdo);
        setTextColor(ticketView.getContext().getResources().getColor(R.color.app_black));
        ticketView.status.setBackgroundResource(R.drawable.rect_ticket_green);
        ticketView.ticket_info_message.setVisibility(View.VISIBLE);
        // The emergency link uses the partner's phone number through the R.string.link template,
        // and is null when no driver is set.
        Spanned emergencyText = rdo.driver == null ? null : Html.fromHtml(getContext().getString(R.string.link, rdo.driver.partnerPhoneNo));
        ticketView.emergencyViewHolder.setText(emergencyText);

        String driverName = null;
        Spanned driverPhoneNo = null;
        if (rdo.driver != null) {
            // Korean locale shows the Korean name, and any other locale shows the English name.
            driverName = LocalizationUtil.isKorean() ? rdo.driver.korName : rdo.driver.engName;
            // The safety number is preferred; the driver's own number is used only when the safety
            // number is null.
            driverPhoneNo = rdo.driver.safetyPhoneNo == null ? Html.fromHtml(getContext().getString(R.string.link, rdo.driver.phoneNo)) : Html.fromHtml(getContext().getString(R.string.link, rdo.driver.safetyPhoneNo));
        }
        ticketView.driverInfoViewHolder.setDriverInfo(driverName, driverPhoneNo);
        // A missing vehicle leaves the vehicle holder empty.
        ticketView.vehicleInfoViewHolder.setText(rdo.vehicle == null ? null : rdo.vehicle.vehicleNo);
        ticketView.groupViewHolder.setText(null);
        ticketView.mapDetailViewHolder.showTaxi();
        ticketView.changeCancelViewHolder.showCancel();
        // After assignment the booking can be cancelled but not changed.
        ticketView.changeCancelViewHolder.hideChange();
    }

    @Override
    public boolean isUseCountDown() {
        // true lets the base start the discount timer when its other conditions hold.
        return true;
    }
}
