/*
 * Shows a flight's number and time next to the reserved pickup time, and warns when the two do not
 * fit together. The launch arguments are copied into fields before the base popup's onCreate. The
 * views are looked up after it, and then init fills them. init shows an optional localized error
 * message. If the reservation and the flight point in different directions, it hides the
 * flight-time rows. Otherwise it checks the reservation against a margin from the flight time:
 * three hours before departure for trips to the airport, one hour after arrival for trips from it.
 * If the check fails, it shows a warning view and turns the reservation time red.
 */
package com.cydavia.buxi.user.reserve.additional;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.controller.AdditionalInfoVCO;
import com.cydavia.buxi.user.common.ui.BasePopupActivity;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FlightInfoPopup extends BasePopupActivity {
	public static final String ARG_FLIGHT_NO = "flightNo";
	public static final String ARG_FLIGHT_TIME = "flightTime";
	public static final String ARG_YEAR = "year";
	public static final String ARG_MONTH = "month";
	public static final String ARG_DAY = "day";
	public static final String ARG_TIME_SLOT = "timeSlot";
	public static final String ARG_IS_FROM_AIRPORT = "isFromAirport";
	public static final String ARG_FLIGHT_IS_FROM_AIRPORT = "ARG_FLIGHT_IS_FROM_AIRPORT";
	public static final String ARG_SERVICE_CODE = "ARG_SERVICE_CODE";
	public static final String ARG_STATUS_CODE = "ARG_STATUS_CODE";
	public static final String ARG_ERROR_MSG_CODE = "ARG_ERROR_MSG_COD";
	public static final String ARG_ERROR_VALUE = "ARG_ERROR_VALUE";

	String flightNo;
	Date flightTime;
	int year;
	int month;
	int day;
	int timeSlot;
	boolean isFromAirport;
	boolean flightIsFromAirport;
	String serviceCode;
	AdditionalInfoVCO.FLIGHT_STATUS_CODE statusCode;
	String errorMsgCode;
	String errorValue;

	TextView mFlightNo;
	TextView mFlightTimeType;
	TextView mFlightTime;
	TextView mReservationTime;

	TextView flightErrorMsg;

	View toAirport;
	View fromAirport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.flightNo = Util.getStringArg(this, ARG_FLIGHT_NO);
		this.flightTime = (Date) Util.getSerializableArg(this, ARG_FLIGHT_TIME);
		this.year = Util.getIntegerArg(this, ARG_YEAR);
		this.month = Util.getIntegerArg(this, ARG_MONTH);
		this.day = Util.getIntegerArg(this, ARG_DAY);
		this.timeSlot = Util.getIntegerArg(this, ARG_TIME_SLOT);
		this.isFromAirport = Util.getBooleanArg(this, ARG_IS_FROM_AIRPORT);
		this.flightIsFromAirport = Util.getBooleanArg(this, ARG_FLIGHT_IS_FROM_AIRPORT);
		this.serviceCode = Util.getStringArg(this, ARG_SERVICE_CODE);
		// The status arrives as an int extra and is turned into the enum through
		// FLIGHT_STATUS_CODE.get.
		this.statusCode = AdditionalInfoVCO.FLIGHT_STATUS_CODE.get(Util.getIntegerArg(this, ARG_STATUS_CODE));
		this.errorMsgCode = Util.getStringArg(this, ARG_ERROR_MSG_CODE);
		this.errorValue = Util.getStringArg(this, ARG_ERROR_VALUE);

		super.onCreate(savedInstanceState);

		mFlightNo = (TextView) Util.findView(this, R.id.flightNo);
		mFlightTimeType = (TextView) Util.findView(this, R.id.flightTimeType);
		mFlightTime = (TextView) Util.findView(this, R.id.flightTime);
		mReservationTime = (TextView) Util.findView(this, R.id.reservationTime);

		flightErrorMsg = (TextView) Util.findView(this, R.id.flightErrorMsg);

		toAirport = Util.findView(this, R.id.toAirport);
		fromAirport = Util.findView(this, R.id.fromAirport);

		// init writes into every view looked up above, so it must run after those lookups.
		init();
		Util.onClick(this, R.id.confirm, this::close);
	}
	
	public void init() {
		mFlightNo.setText(flightNo);

		DateFormat dateFormat = TimeUtil.getDateFormat();
		mFlightTime.setText(dateFormat.format(flightTime));

		mReservationTime.setText(TimeUtil.getDepartureTimeString(year, month, day, timeSlot, isFromAirport));

		int red = getResources().getColor(R.color.app_textcolor_red);
		Calendar departureCal = TimeUtil.getCalendar(year, month, day, timeSlot);
		// The calendar takes the flight's instant. after and before compare instants, so the GMT+9
		// zone only affects how calendar fields are read. Adding hours shifts the instant by whole
		// hours.
		Calendar flightCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
		flightCal.setTime(flightTime);
		if (!TextUtils.isEmpty(errorMsgCode)){
			// The resource is looked up by the name in errorMsgCode. If errorValue is empty, the
			// string is used as is. Otherwise errorValue is resolved through TextUtil.getString
			// and passed in as the format argument.
			String errorMsg = TextUtils.isEmpty(errorValue) ? getString(TextUtil.getStringID(this, errorMsgCode)) : getString(TextUtil.getStringID(this, errorMsgCode), TextUtil.getString(this, errorValue));
			flightErrorMsg.setText(errorMsg);
		}else{
			flightErrorMsg.setVisibility(View.GONE);
		}

		// Example: the reservation goes to the airport but the flight is an arrival. The
		// flight-time rows are hidden and the method returns, so no warning or red text is
		// applied. The error message above is still set.
		if(isFromAirport != flightIsFromAirport){
			mFlightTimeType.setVisibility(View.GONE);
			mFlightTime.setVisibility(View.GONE);
			return;
		}

		if(isFromAirport){
			mFlightTimeType.setText(R.string.flight_arrive_time);
			// Example: the flight arrives at 14:00, which gives 15:00 after the added hour. A
			// 15:30 reservation is valid. A reservation at exactly 15:00 is not before it, so the
			// warning shows.
			if (!isValidFromAirport(departureCal, flightCal)){
				fromAirport.setVisibility(View.VISIBLE);
				mReservationTime.setTextColor(red);
			}
		}else {
			mFlightTimeType.setText(R.string.flight_departure_time);
			// Example: the flight departs at 10:00, which gives 07:00 after subtracting three
			// hours. A 06:30 reservation is valid. A reservation at exactly 07:00 is not after it,
			// so the warning shows.
			if (!isValidToAirport(departureCal, flightCal)){
				toAirport.setVisibility(View.VISIBLE);
				mReservationTime.setTextColor(red);
			}
		}
	}
	
	/**
	 * 비행기 출발시간에서 3시간을 뺀 시간이 예약시간보다 늦으면 정상, 아니면 비정상
	 * (flightTimeCal 값이 변경됩니다)
	 */
	private boolean isValidToAirport(Calendar reservationCal, Calendar flightTimeCal){
		// init builds a fresh flight calendar on each call and uses it for only one check, so the
		// mutation does not leak into a second comparison.
		flightTimeCal.add(Calendar.HOUR_OF_DAY, -3);
		return flightTimeCal.after(reservationCal);
	}

	/**
	 * 비행기 도착시간에 1시간을 더한 시간이 예약시간보다 이르면 정상, 아니면 비정상
	 * (flightTimeCal 값이 변경됩니다)
	 */
	private boolean isValidFromAirport(Calendar reservationCal, Calendar flightTimeCal) {
		flightTimeCal.add(Calendar.HOUR_OF_DAY, +1);
		return flightTimeCal.before(reservationCal);
	}

	/**
	 * Bound to the confirm button in onCreate, and closes the popup.
	 */
	public void close(View v) {
		finish();
	}
	
	@Override
	protected CharSequence getPopupTitle() {
		return getString(R.string.flight_info);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.popup_flight_info;
	}

	@Override
	public String getScreenName() {
		return "비행기정보팝업";
	}
}
