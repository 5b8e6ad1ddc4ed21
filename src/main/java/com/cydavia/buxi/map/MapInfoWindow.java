/*
 * Holds the text for a map info window: either route totals, with distance in metres and time in
 * seconds, or an address. It formats the totals into localized strings using the Context's string
 * resources, so context must be non-null before either getter is called.
 */
package com.cydavia.buxi.map;

import android.content.Context;

import com.cydavia.buxi.user.R;

public class MapInfoWindow {

    Context context;
    int totalDistance;
    int totalTime;
    String address;


    public MapInfoWindow(Context context, int totalDistance, int totalTime) {
        this.context = context;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
    }

    public MapInfoWindow(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    public String getTotalDistance() {
        // Rounds to one decimal place: 12345 gives 123.45, which rounds to 123, giving 12.3 km.
        return (double) (Math.round(totalDistance / 1000.0 * 10.0)) / 10.0 + " km";
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalTime() {
        // Integer division drops any leftover seconds. For example, 3725 gives 62 minutes, which
        // splits into 1 hour and 2 minutes; under an hour, the hour part is left empty.
        int minute = totalTime / 60;
        int hour = 0;

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String time = (hour == 0 ? "" : hour + context.getString(R.string.hh)) + " " + minute + context.getString(R.string.m);
        return context.getString(R.string.approx) + " " + context.getString(R.string.is_need_time, time);
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
