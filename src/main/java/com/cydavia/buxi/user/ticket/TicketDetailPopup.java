/*
 * Shows one locally stored reservation in a popup and lets the rider cancel or change it. onCreate
 * reads the ticket number from the launch arguments, looks up the views and calls init. init loads
 * the ReservationDO from the local database and sets texts, visibilities and the bound sub-views
 * from it. init runs again on each RefreshTicketListEvent, so all of its view updates must be
 * repeatable. The cancel and change buttons both fetch the reservation from the server by its
 * stored receipt number and open the next screen only from that response, and a matching
 * TicketCancelledEvent closes the popup.
 */
package com.cydavia.buxi.user.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.core.protocol.GetReservationRequest;
import com.cydavia.buxi.core.protocol.GetReservationResponse;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.BillInfoVCO;
import com.cydavia.buxi.user.common.controller.ReservationInfoVCO;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.event.RefreshTicketListEvent;
import com.cydavia.buxi.user.common.event.TicketCancelledEvent;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.logic.ServerGivenCurrencyStrategy;
import com.cydavia.buxi.user.common.model.Currency;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.CurrencyUtil;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.refactor.application.AppRegistry;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class TicketDetailPopup extends BasePopupActivity implements View.OnClickListener {
	protected CharSequence getPopupTitle() {
		return getString(R.string.ticket_list_1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ticket number is read before the base class setup runs, so it is already set when
		// init later loads the row by this key.
		ticketNo = Util.getLongArg(this, ARG_TICKET_NO);
		super.onCreate(savedInstanceState);

		mRefund = Util. findView(this, R.id.refund);

		mCarType = Util.findView(this, R.id.carType);
		mTicketNo = Util.findView(this, R.id.mTicketNo);
		mVehicleNo = Util.findView(this, R.id.mVehicleNo);
		mEstimatedTime = Util.findView(this, R.id.mEstimatedTime);
		estimatedDepartureTime = Util.findView(this, R.id.estimatedDepartureTime);
		estimatedDepartureTime_layout = Util.findView(this, R.id.estimatedDepartureTime_layout);
		tripTimeLayout = Util.findView(this, R.id.layout_trip_time);
		vehicleLayout = Util.findView(this, R.id.layout_vehicle);
		cancelReservation = Util.findView(this, R.id.cancelReservation);
		changeReservation = Util.findView(this, R.id.changeReservation);
        waypointContainer = Util.findView(this, R.id.waypointContainer);
		// Both buttons route to onClick, which switches on the view id.
		Util.onClick(this, R.id.cancelReservation, this);
		Util.onClick(this, R.id.changeReservation, this);
		init();
	}

	@Override protected int getLayoutResource() {
		return R.layout.popup_ticket_detail;
	}

	/**
	 * Primary key of the ReservationDO shown here, taken from the ARG_TICKET_NO argument.
	 */
	Long ticketNo;

	public static final String ARG_TICKET_NO = "ARG_TICKET_NO";

	ReservationInfoVCO reservationInfoVCO;

	LinearLayout waypointContainer;

	BillInfoVCO billInfoVCO;
	TextView mTicketNo;
	TextView mVehicleNo;
	TextView mEstimatedTime;
	TextView estimatedDepartureTime;
	private View estimatedDepartureTime_layout;
	View tripTimeLayout;
	View vehicleLayout;
	View cancelReservation;
	View changeReservation;

	TextView mCarType;
	private View mRefund;

	/**
	 * Row loaded by the last init; onClick, onChangeReservation and onTicketCancelled all read its
	 * receiptNo.
	 */
	private ReservationDO reservation;

	protected void init() {
		// Reloads from the database on every call, so a refresh event picks up rows saved since
		// the popup opened.
		this.reservation = ReservationDO.load(ReservationDO.class, ticketNo);
		Currency currency = CurrencyUtil.getCurrency(reservation.getPrice().getCurrency());

		reservationInfoVCO = new ReservationInfoVCO(getWindow().getDecorView());
		billInfoVCO = new BillInfoVCO(this, false);
		// Shows the second underscore-separated part of the receipt number, so the receipt number
		// must hold at least one underscore; for example "A_123_x" gives "123".
		mTicketNo.setText( reservation.getReceiptNo().split("_")[1]);

		// Trip detail rows show while a ride is booked or running and are hidden once it has ended
		// or failed. Statuses not listed keep whatever visibility the layout or an earlier init
		// left.
		switch (reservation.getStatus()) {
			case RESERVATION_COMPLETE:
			case VEHICLE_ASSIGNED:
			case VEHICLE_IS_MOVING: case RIDING_COMPLETE: case PAYMENT_VERIFYING:
				mRefund.setVisibility(View.GONE);
				vehicleLayout.setVisibility(View.VISIBLE);
				tripTimeLayout.setVisibility(View.VISIBLE);
				estimatedDepartureTime_layout.setVisibility(View.VISIBLE);
				break;
			case CANCELLED:
			case DONE: case RATING_PENDING: case NO_SHOW:
			case PAYMENT_FAILED:
			case NO_PAYMENT:
				mRefund.setVisibility(View.GONE);
				estimatedDepartureTime_layout.setVisibility(View.GONE);
				vehicleLayout.setVisibility(View.GONE);
				tripTimeLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// Airport departures show their booked time slot as a range; all others show a fixed
		// estimate notice.
		estimatedDepartureTime.setText(
			reservation.isFromAirport() ? TimeUtil.getTimeRange(this, reservation.getTimeSlot()) : getContext().getString(R.string.estimationTimeInfo)
		);

		if (reservation.vehicle != null) mVehicleNo.setText(reservation.vehicle.vehicleNo);
		else mVehicleNo.setText(getString(R.string.toBeAssigned));


		if ( reservation.vehicleDrivingService != null && reservation.vehicleDrivingService.estimatedArrivalTime != null )
			mEstimatedTime.setText(TextUtil.formatTime(getContext(), reservation.vehicleDrivingService.estimatedArrivalTime));
		else mEstimatedTime.setText(getString(R.string.toBeAssigned));

		// Holds the sum of extra charges already paid, or -1 as soon as any charge is still being
		// verified, which also stops the loop. For example, PAYMENT_DONE 3000 and 2000 give 5000,
		// while PAYMENT_DONE 3000 followed by PAYMENT_VERIFYING gives -1. Other types add nothing.
		double extraPayPrice = 0;
		ReservationDO rda = reservation;
		if (rda != null) {
			Iterator<ReservationDO.ExtraPayInfoBO> iterator = rda.getExtraPayInfo().iterator();
			while (iterator.hasNext()) {
				ReservationDO.ExtraPayInfoBO payInfo =  iterator.next();
				ReservationDO.ExtraPayInfoBO.Type payType = payInfo.getType();
				if (payType == ReservationDO.ExtraPayInfoBO.Type.PAYMENT_DONE) {
					extraPayPrice += payInfo.getPrice();
				} else if (payType == ReservationDO.ExtraPayInfoBO.Type.PAYMENT_VERIFYING) {
					extraPayPrice = -1;
					break;
				}
			}
		}

		Integer carTypeIndex = rda.getCarType();
		// Group bookings that have a stored car type index show that car's name from master data;
		// all others get the fixed rental car type text.
		if (rda.getIsGroup() && carTypeIndex != null) {
			mCarType.setText(MasterDO.get().getCarName(carTypeIndex));
		} else mCarType.setText(getString(R.string.rent_car_type_value));

		// The currency strategy wraps the currency looked up from the reservation's own price.
		billInfoVCO.bind(new BillInfoVCO.Props(
			rda.getPrice(), 0, extraPayPrice, new ServerGivenCurrencyStrategy(currency)
		));

		reservationInfoVCO.bind(reservation);

		// Past tickets never offer cancel or change; for current ones each button's visibility
		// follows the status switches below.
		if (reservation.history) {
			changeReservation.setVisibility(View.GONE);
			cancelReservation.setVisibility(View.GONE);
		} else {
			switch (reservation.getStatus()) {
				// Cancel is offered only before the vehicle starts moving, and the later listed
				// statuses hide it. Statuses not listed, such as PAYMENT_FAILED, leave the button
				// as it was.
				case RESERVATION_COMPLETE: case VEHICLE_ASSIGNED:
					cancelReservation.setVisibility(View.VISIBLE);
					break;
				case VEHICLE_IS_MOVING: case RIDING_COMPLETE: case PAYMENT_VERIFYING:
				case CANCELLED:case DONE: case RATING_PENDING: case NO_SHOW:
					cancelReservation.setVisibility(View.GONE);
				default: break;
			}

			switch (reservation.getStatus()) {
				// Change can show only in RESERVATION_COMPLETE, and then only if DateTimeHelperBO
				// allows it for the registration time and the reservation's disabled-timeslot
				// range type.
				case RESERVATION_COMPLETE:
					{
						DateTimeHelperBO helper = new DateTimeHelperBO();
						DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE disable_timeslot_range_type =
							DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(reservation.getDisableTimeslotRangeType());
						if (helper.isAbleToChange(reservation.regdt, disable_timeslot_range_type)) {
							changeReservation.setVisibility(View.VISIBLE);
						} else {
							changeReservation.setVisibility(View.GONE);
						}
					}
					break;
				case VEHICLE_ASSIGNED:
				case VEHICLE_IS_MOVING: case RIDING_COMPLETE: case PAYMENT_VERIFYING:
				case CANCELLED:case DONE: case RATING_PENDING: case NO_SHOW:
					changeReservation.setVisibility(View.GONE);
				default: break;
			}
		}

        /**
         * 경유지 순서 bind
         */
        final List<CoordinateType> wayPoint = reservation.getWayPoint();
        // Rows are cleared first because init runs again on refresh events and would otherwise
        // append the waypoints a second time.
        waypointContainer.removeAllViews();
        if (wayPoint == null || wayPoint.size() == 0) {
            waypointContainer.setVisibility(View.GONE);
        } else {
            // Adds one inflated row per waypoint, in list order, showing the waypoint's name.
            for (CoordinateType wp : wayPoint) {
                final View row = LayoutInflater.from(this).inflate(R.layout.row_waypoint, null);
                ((TextView) row.findViewById(R.id.waypoint)).setText(wp.getName());
                waypointContainer.addView(row);
            }
            waypointContainer.setVisibility(View.VISIBLE);
        }
	}

	@Override public void onClick(View v) {
		final int vId = v.getId();
		switch(vId) {
			case R.id.cancelReservation:
			{
				final GetReservationRequest req = new GetReservationRequest();
				req.setReceiptNo(reservation.receiptNo);

				// throttleFirst on the main thread passes the first response and drops any further
				// ones that arrive within 400 ms. On failure an error message built with code 101
				// is shown and no screen opens.
				toForeground(getBuxiApi().getReservation(req))
				.throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe(new Observer<GetReservationResponse>() {
					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "101"));
					}

					@Override
					public void onNext(GetReservationResponse getReservationResponse) {
						// TicketCancelActivity gets the receipt number and driving id from the
						// fresh response, not from the local row.
						Util.newActivity(getActivity(), TicketCancelActivity.class)
						.arg(new BundleBuilder().put("ARG_RECEIPT_NO", getReservationResponse.getRentReservation().getReceiptNo()))
						.arg(new BundleBuilder().put("ARG_DRIVING_ID", getReservationResponse.getDrivingId()))
						.start();
					}
				});
			}
			break;
			case R.id.changeReservation:
			{
				onChangeReservation();
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTicketCancelled(TicketCancelledEvent ev) {
		// Closes only when the cancelled ticket's receipt number matches the one shown here.
		if (ev.ticketNo.equals(reservation.receiptNo)) {
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshTicketList(RefreshTicketListEvent ev) {
		// Rebuilds the whole popup from the database, including new instances of both view
		// controllers.
		init();
	}

	private void onChangeReservation() {
		final GetReservationRequest req = new GetReservationRequest();
		req.setReceiptNo(reservation.receiptNo);

		toForeground(getBuxiApi().getReservation(req))
		.throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
		.subscribe(new Observer<GetReservationResponse>() {
			@Override
			public void onCompleted() {}

			@Override
			public void onError(Throwable e) {
				showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(getContext(), "101"));
			}

			@Override
			public void onNext(GetReservationResponse getReservationResponse) {
				// Unlike cancel, this passes the local receipt number, and the full response
				// object goes along as a second argument.
				Util.newActivity(getContext(), ChangeReservationActivity.class)
				.arg(new BundleBuilder().put("receiptNo", reservation.receiptNo))
				.arg(new BundleBuilder().put("reservation_response", getReservationResponse))
				.start();
			}
		});
	}

	@Override
	public String getScreenName() {
		return "티켓상세보기팝업";
	}
}
