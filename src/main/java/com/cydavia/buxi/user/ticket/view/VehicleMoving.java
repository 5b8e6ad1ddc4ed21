/*
 * Binds a reservation to the ticket view: after the base binding it sets the text colour and a red
 * status background, shows the info message, fills the emergency, driver and vehicle holders,
 * shows the map and hides both the cancel and change actions. isUseCountDown returns true for this
 * ticket type.
 */
package com.cydavia.buxi.user.ticket.view;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.util.LocalizationUtil;

public class VehicleMoving extends BaseTicket {

	VehicleMoving(TicketView ticketView) {
		super(ticketView);
	}

	@Override
	public void bind(ReservationDO rdo) {
		super.bind(rdo);
		setTextColor(ticketView.getContext().getResources().getColor(R.color.app_black));
		ticketView.status.setBackgroundResource(R.drawable.rect_ticket_red);
		ticketView.ticket_info_message.setVisibility(View.VISIBLE);
		// With no driver the emergency holder gets null; otherwise the partner phone number is put
		// into the link string resource and parsed as HTML.
		ticketView.emergencyViewHolder.setText(rdo.driver == null ? null : Html.fromHtml(getContext().getString(R.string.link, rdo.driver.partnerPhoneNo)));

		String driverName = null;
		Spanned phoneNo = null;

		if (rdo.driver != null) {
			// A Korean locale shows the Korean name and any other locale the English one.
			driverName = LocalizationUtil.isKorean() ? rdo.driver.korName : rdo.driver.engName;
			// The safety number wins whenever it is set, and the driver's own number is used only
			// when it is null; both name and number stay null when there is no driver.
			if (rdo.driver.safetyPhoneNo == null) {
				phoneNo = Html.fromHtml(getContext().getString(R.string.link, rdo.driver.phoneNo));
			} else {
				phoneNo = Html.fromHtml(getContext().getString(R.string.link, rdo.driver.safetyPhoneNo));
			}
		}

		ticketView.driverInfoViewHolder.setDriverInfo(driverName, phoneNo);

		String vehicleNo = null;
		if (rdo.vehicle != null) {
			vehicleNo = rdo.vehicle.vehicleNo;
		}

		ticketView.vehicleInfoViewHolder.setText(vehicleNo);
		ticketView.mapDetailViewHolder.showMap();
		// Both the cancel and the change actions are hidden for this ticket.
		ticketView.changeCancelViewHolder.hideCancel();
		ticketView.changeCancelViewHolder.hideChange();
	}

	@Override
	public boolean isUseCountDown() {
		return true;
	}
}
