/*
 * Runs a date and time-slot field. A tap on the time row computes the allowed range and opens
 * TimePickerPopupActivity with that range, the current selection, the price policy and the
 * reservation's departure and destination. The popup's result arrives through the listener
 * registered in bindViews, is written into year, month, day and timeSlot, redrawn by updateView
 * and then forwarded to the Listener. The setters for range type, price policy, reservation and
 * description flag feed the popup's arguments, so they have to be called before the first tap.
 */
package com.cydavia.buxi.user.common.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydavia.buxi.common.OneClickListener;
import com.cydavia.buxi.common.util.BundleBuilder;
import com.cydavia.buxi.common.util.TimeUtil;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.constant.ReqId;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.ui.BaseActivity;
import com.cydavia.buxi.user.reserve.PriceCalculator;
import com.cydavia.buxi.user.reserve.TimePickerPopupActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeVCO implements View.OnClickListener {

    DateTimeHelperBO dateTimeHelperBO = new DateTimeHelperBO();
    public TextView mTime;
    /**
     * The doubled quote is a literal apostrophe in SimpleDateFormat, so March 5 renders as '03-05.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("''MM-dd", TimeUtil.getDefaultLocale());
    Listener listener;
    private BaseActivity activity;
    /**
     * min and max are recomputed on every tap; customMin and customMax, when set, take precedence
     * over them in getMin and getMax.
     */
    private Calendar min;
    private Calendar max;
    private Calendar customMin;
    private Calendar customMax;
    private int year;
    private int month;
    private int timeSlot;
    private int day;
    protected Calendar calendar;
    private boolean isFromAirport;
    private DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE disableTimeslotRangeType;
    private PriceCalculator pricePolicy;
    OneClickListener oneClickListener = new OneClickListener();
    private ReservationDO reservation;
    private boolean isShowDesc;

    /**
     * A non-null custom bound wins; setting it back to null returns the computed bound.
     */
    public Calendar getMin() {
        return customMin != null ? customMin : min;
    }

    public Calendar getMax() {
        return customMax != null ? customMax : max;
    }

    public void setCustomMin(Calendar customMin) {
        this.customMin = customMin;
    }

    public void setCustomMax(Calendar customMax) {
        this.customMax = customMax;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void bindViews(BaseActivity activity) {
        bindViews(activity, null);
    }

    /**
     * With a null root, the views and the click target are looked up in the whole activity;
     * otherwise only under root, for a field embedded in a sub-view.
     */
    public void bindViews(BaseActivity activity, View root) {
        this.activity = activity;

        if (root == null) {
            mTime = Util.findView(activity, R.id.mTime);
            Util.onClick(activity, new int[]{R.id.layout_time}, this);

        } else {
            mTime = Util.findView(root, R.id.mTime);
            Util.onClick(root, new int[]{R.id.layout_time}, this);
        }

        this.activity.registerListener(new com.cydavia.buxi.common.BaseActivity.AbstractListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other request ids are ignored. The default extras apply only when the popup
                // omits a value.
                if (ReqId.get(ReqId.Type.REQ_SELECT_TIME_SLOT) == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        timeSlot = data.getIntExtra("timeSlot", 1);
                        year = data.getIntExtra("year", 2018);
                        month = data.getIntExtra("month", 1);
                        day = data.getIntExtra("day", 1);

                        onDateTimeChanged();
                    }
                }
            }
        });
    }

    public void unBindViews() {
        mTime = null;
    }

    /**
     * Redraws before notifying, so the listener is called after the field already shows the new
     * choice.
     */
    private void onDateTimeChanged() {
        updateView(year, month, day, timeSlot);
        notifyDateTimeChanged();
    }

    private void notifyDateTimeChanged() {
        if (listener != null) {
            listener.onDateTimeSelected(year, month, day, timeSlot);
        }
    }

    @Override
    public void onClick(View v) {
        // oneClickListener swallows repeated taps until releaseLock runs; ids other than the time
        // row return before reaching it.
        oneClickListener.onClick(v, () -> {
            switch (v.getId()) {
                case R.id.layout_time:
                    // Bounds come from the current time in GMT+9 at each tap, so the picker's
                    // range follows the clock and not the moment of binding.
                    updateMinMax();

                    // disableTimeslotRangeType and reservation must be set, because both are
                    // dereferenced while the arguments are built. The result comes back under the
                    // time-slot request id handled in bindViews.
                    Util.newActivity(activity, TimePickerPopupActivity.class)
                            .arg(new BundleBuilder()
                                    .put("ARG_IS_SHOW_DESC", isShowDesc)
                                    .put("ARG_DISABLE_TIMESLOT_RANGE", disableTimeslotRangeType.getValue())
                                    .put("ARG_PRICE_POLICY", pricePolicy)
                                    .put("ARG_CALENDAR_MIN", getMin())
                                    .put("ARG_CALENDAR_MAX", getMax())
                                    .put("ARG_YEAR", year)
                                    .put("ARG_MONTH", month)
                                    .put("ARG_DAY", day)
                                    .put("ARG_IS_NOW", false)
                                    .put("ARG_START_WAYPOINT_LOCATION", new AddressWaypointVCO.Location(reservation.getDepartureAddress(),
                                            reservation.getDeparturePoint(), reservation.getServiceCode()))
                                    .put("ARG_END_WAYPOINT_LOCATION", new AddressWaypointVCO.Location(reservation.getDestinationAddress(),
                                            reservation.getDestinationPoint(), reservation.getServiceCode()))
                            )
                            .startForResult(ReqId.get(ReqId.Type.REQ_SELECT_TIME_SLOT));
                    break;
                default:
                    return;
            }
            oneClickListener.releaseLock(v);
        });
    }

    private void updateMinMax() {
        min = dateTimeHelperBO.getMin(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), disableTimeslotRangeType);
        max = dateTimeHelperBO.getMax(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), disableTimeslotRangeType);
    }

    /**
     * Stores the selection first, then builds the calendar from the slot and writes the date plus
     * the slot's time range into mTime. This needs bound views, since unBindViews nulls mTime.
     * Called directly, for example with initial values, it does not notify the listener, unlike a
     * popup result.
     */
    public void updateView(int year, int month, int day, int timeSlot) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.timeSlot = timeSlot;

        calendar = com.cydavia.buxi.user.common.util.TimeUtil.getCalendar(year, month, day, timeSlot);

        mTime.setText(dateFormat.format(calendar.getTime()) + " "
                + com.cydavia.buxi.user.common.util.TimeUtil.getTimeRange(activity, timeSlot, true));
    }

    public void setIsFromAirport(boolean isFromAirport) {
        this.isFromAirport = isFromAirport;
    }

    public void setDisableTimeslotRangeType(DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE disableTimeslotRangeType) {
        this.disableTimeslotRangeType = disableTimeslotRangeType;
    }

    public void setPricePolicy(PriceCalculator pricePolicy) {
        this.pricePolicy = pricePolicy;
    }

    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    public void setReservation(ReservationDO reservation) {
        this.reservation = reservation;
    }

    /**
     * Receives the popup's choice; direct updateView calls do not fire it.
     */
    public interface Listener {
        void onDateTimeSelected(int year, int month, int day, int timeSlot);
    }
}
