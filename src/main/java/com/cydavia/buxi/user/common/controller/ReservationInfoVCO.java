/*
 * Shows the details of one reservation in an existing view tree. The constructor looks up every
 * child view once and keeps the references, so `bind` can be called again for each reservation
 * without repeated lookups. `bind` copies addresses, time, passenger and luggage text, car seats,
 * notes, group code and rider name into those views. It shows the flight-number section only for
 * services marked as air, and rebuilds one inflated row per waypoint.
 */
package com.cydavia.buxi.user.common.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydavia.buxi.core.model.CoordinateType;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.ReservationInfo;
import com.cydavia.buxi.user.common.util.TextUtil;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.util.List;

public class ReservationInfoVCO {

    private LayoutInflater inflater;

    private final Context context;
    private TextView departure;
    private TextView destination;
    private TextView reservationTime;
    private TextView flightNo;
    private TextView people;
    private TextView luggage;
    private TextView carSeat;
    private TextView detailAddress;
    private TextView etc;
    private TextView groupCode;
    private LinearLayout waypointContainer;
    private View flightNoBody;
    private TextView insuranceName;

    /**
     * The root view must contain every listed id; its context is kept for inflating waypoint rows
     * and for the text helpers in `bind`.
     */
    public ReservationInfoVCO(View rootView) {
        context = rootView.getContext();
        inflater = LayoutInflater.from(context);

        departure = (TextView) rootView.findViewById(R.id.departure);
        destination = (TextView) rootView.findViewById(R.id.destination);
        reservationTime = (TextView) rootView.findViewById(R.id.reservationTime);
        flightNoBody = rootView.findViewById(R.id.flightNoBody);
        flightNo = (TextView) rootView.findViewById(R.id.flightNo);
        people = (TextView) rootView.findViewById(R.id.people);
        luggage = (TextView) rootView.findViewById(R.id.luggage);
        carSeat = (TextView) rootView.findViewById(R.id.carSeat);
        etc = (TextView) rootView.findViewById(R.id.etc);
        detailAddress = (TextView) rootView.findViewById(R.id.detailAddress);
        groupCode = (TextView) rootView.findViewById(R.id.groupCode);
        waypointContainer = (LinearLayout) rootView.findViewById(R.id.waypointContainer);
        insuranceName = (TextView) rootView.findViewById(R.id.insuranceName);
    }

    /**
     * Overwrites every field from the given reservation, so one instance can be rebound for each
     * reservation.
     */
    public void bind(ReservationInfo reservationInfo) {
        departure.setText(reservationInfo.getDepartureAddress());
        destination.setText(reservationInfo.getDestinationAddress());
        reservationTime.setText(TimeUtil.getDepartureTimeString(reservationInfo));
        // The match ignores case and accepts "AIR" anywhere in the service code; any other code
        // hides the whole flight section.
        if (reservationInfo.getServiceCode().toUpperCase().contains("AIR")) {
            flightNo.setText(reservationInfo.getFlightNo());
            flightNoBody.setVisibility(View.VISIBLE);
        } else {
            flightNoBody.setVisibility(View.GONE);
        }
        people.setText(TextUtil.getPerson(context, reservationInfo));
        luggage.setText(TextUtil.getBag(context, reservationInfo));
        detailAddress.setText(reservationInfo.getDetailAddress());
        // Converted to a String because `setText(int)` would treat the count as a string resource
        // id.
        carSeat.setText(String.valueOf(reservationInfo.getCarSeatCnt()));
        etc.setText(reservationInfo.getEtc());
        groupCode.setText(reservationInfo.getGroupCode());
        // Rows from an earlier bind are cleared first, otherwise rebinding would pile up duplicate
        // waypoint rows.
        waypointContainer.removeAllViews();
        List<CoordinateType> wayPoints = reservationInfo.getWayPoint();
        // Both a null list and an empty list hide the container.
        if (wayPoints != null && wayPoints.size() != 0) {
            for (CoordinateType wayPoint : wayPoints) {
                // Inflated without a parent, then added to the container explicitly on the next
                // lines.
                View row = inflater.inflate(R.layout.row_waypoint, null);
                ((TextView) row.findViewById(R.id.waypoint)).setText(wayPoint.getName());
                waypointContainer.addView(row);
            }
            waypointContainer.setVisibility(View.VISIBLE);
        } else {
            waypointContainer.setVisibility(View.GONE);
        }
        insuranceName.setText(reservationInfo.getActualUserRealName());
    }
}
