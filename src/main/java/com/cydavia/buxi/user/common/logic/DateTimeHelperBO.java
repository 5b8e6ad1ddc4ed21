/*
 * Computes reservation time limits in the fixed GMT+9 zone from settings in MasterDO: a default
 * selection, the lead time before the earliest bookable moment, the furthest bookable day and the
 * daily deadline hour. fix clamps a chosen time into the min/max window, which is recomputed from
 * the current time on each check, and then rounds it to a half hour. isUnableToReserve reports
 * when fix would change a time. The static helpers answer yes/no questions about a reservation
 * date relative to the deadline hour.
 */
package com.cydavia.buxi.user.common.logic;

import com.cydavia.buxi.common.BaseActivity;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.refactor.application.AppRegistry;
import com.cydavia.buxi.user.reserve.DisableTimeSlotHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class DateTimeHelperBO {

    public static Calendar getDefaultSelectedCalendar() {
        // The default pick is two days ahead at exactly 12:00:00.000 in GMT+9.
        Calendar reservedCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        reservedCalendar.add(Calendar.DATE, 2);
        reservedCalendar.set(Calendar.HOUR_OF_DAY, 12);
        reservedCalendar.set(Calendar.MINUTE, 0);
        reservedCalendar.set(Calendar.SECOND, 0);
        reservedCalendar.set(Calendar.MILLISECOND, 0);
        return reservedCalendar;
    }


    public static  boolean isAutoSharingTime(Calendar reservedCalendar) {
        Calendar currentAdminTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        Calendar currentAdminTimeForDeadline = (Calendar) currentAdminTime.clone();
        // The deadline is today's date at the hour taken from MasterDO.
        currentAdminTimeForDeadline.set(Calendar.HOUR_OF_DAY, MasterDO.get().getDeadline().getReservation());
        currentAdminTimeForDeadline.set(Calendar.MINUTE, 0);
        currentAdminTimeForDeadline.set(Calendar.SECOND, 0);
        currentAdminTimeForDeadline.set(Calendar.MILLISECOND, 0);

        Calendar reservedBaseTime = (Calendar) currentAdminTime.clone();
        reservedBaseTime.set(Calendar.HOUR_OF_DAY, 0);
        reservedBaseTime.set(Calendar.MINUTE, 0);
        reservedBaseTime.set(Calendar.SECOND, 0);
        reservedBaseTime.set(Calendar.MILLISECOND, 0);

        // Once past the deadline, reservations for tomorrow are covered as well. For example, with
        // deadline hour 18 at 19:00 on day D, the base is D+2 00:00, so a reservation on D+1 at
        // 10:00 returns true. At 17:00 the base is D+1 00:00 and the same reservation returns
        // false.
        if (currentAdminTime.after(currentAdminTimeForDeadline)) {
            reservedBaseTime.add(Calendar.DATE, 2);
        } else {
            reservedBaseTime.add(Calendar.DATE, 1);
        }

        return reservedCalendar.before(reservedBaseTime);
    }

    public static  boolean isVehicleAssigning(ReservationDO rdo) {
        return isVehicleAssigning(rdo.getYear(), rdo.getMonth(), rdo.getDay(), Calendar.getInstance(TimeZone.getTimeZone("GMT+9")),
                MasterDO.get().getDeadline().getReservation());
    }

    /**
     * monthSigned goes straight into Calendar.MONTH, so it must be zero-based. The assignment
     * moment is the deadline hour on the day before the reservation date; for example, a
     * reservation on day D with hour 18 turns true once now is past D-1 18:00.
     */
    static  boolean isVehicleAssigning(int year, int monthSigned, int dayOfMonth, Calendar nowCalendar, int adminSetHourOfDay) {
        Calendar assigningDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        assigningDate.set(Calendar.YEAR, year);
        assigningDate.set(Calendar.MONTH, monthSigned);
        assigningDate.set(Calendar.DATE, dayOfMonth);
        assigningDate.set(Calendar.HOUR_OF_DAY, adminSetHourOfDay);
        assigningDate.set(Calendar.MINUTE, 0);
        assigningDate.set(Calendar.SECOND, 0);
        assigningDate.set(Calendar.MILLISECOND, 0);
        assigningDate.add(Calendar.DATE, -1);

        return nowCalendar.after(assigningDate);
    }

    public Calendar getMin(Calendar now, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        Calendar min = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        // Copied into a new calendar so the caller's now is not moved.
        min.setTimeInMillis(now.getTimeInMillis());
        
        MasterDO masterDo = MasterDO.get();
        DisableTimeSlotHelper disableTimeSlotHelper = new DisableTimeSlotHelper(masterDo.getDisableTimeslotRange());
        int reserveTimeMinute;

        // Realtime has no case of its own and falls to the default, so it uses the distance lead
        // time.
        switch (locationType) {
            case FromAirport:
                reserveTimeMinute = masterDo.getNearTimeEnableInfo().fromMinute;
                break;

            case ToAirport:
                reserveTimeMinute = masterDo.getNearTimeEnableInfo().toMinute;
                break;

            case Distance:
            default:
                reserveTimeMinute = masterDo.getNearTimeEnableInfo().distanceMinute;
                break;
        }

        min.add(Calendar.MINUTE, reserveTimeMinute);
        // The raw earliest time goes through DisableTimeSlotHelper.compensateToNext with the type
        // before it is returned.
        return disableTimeSlotHelper.compensateToNext(locationType, min);
    }

    public Calendar getMax(Calendar now, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        Calendar max = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        max.setTimeInMillis(now.getTimeInMillis());

        MasterDO masterDo = MasterDO.get();
        // Lands on the last millisecond of the day limitReservationOverDay days from now. With 30,
        // it moves 31 days ahead, drops to that day's midnight and steps back 1 ms, giving
        // 23:59:59.999 on day +30.
        max.add(Calendar.DATE, masterDo.limitReservationOverDay + 1);
        max.set(Calendar.HOUR_OF_DAY, 0);
        max.set(Calendar.MINUTE, 0);
        max.set(Calendar.SECOND, 0);
        max.set(Calendar.MILLISECOND, 0);
        max.add(Calendar.MILLISECOND, -1);
        return new DisableTimeSlotHelper(masterDo.getDisableTimeslotRange()).compensateToBefore(locationType, max);
    }

    public boolean isUnableToReserve(Calendar time, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        if (time == null) {
            return true;
        }
        // fix works on a clone so the argument stays untouched; any clamping or rounding makes the
        // result differ, and Calendar.equals also compares settings such as the time zone, not
        // only the instant.
        return !fix((Calendar) time.clone(), locationType).equals(time);
    }

    public Calendar fix(Calendar departureTime, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        // A missing time becomes the earliest allowed time, and that value is not rounded.
        if (departureTime == null) {
            return getMin(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), locationType);
        }

        if (isAfterMax(departureTime, locationType)) {
             // An out-of-range time is replaced by a new calendar, but an in-range time is the
             // argument itself and is rounded in place, so the caller's object changes.
             departureTime = getMax(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), locationType);

        } else if (isBeforeMin(departureTime, locationType)) {
            departureTime = getMin(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), locationType);
        }
        
        fixHourMin(departureTime);
        return departureTime;
    }

    // Rounds the minute up to the next half hour.
    private void fixHourMin(Calendar departureTime) {
        // Seconds and milliseconds are kept as they are. For example, 10:00 stays, 10:10 and 10:30
        // become 10:30, and 10:45 becomes 11:00.
        int minute = departureTime.get(Calendar.MINUTE);

        if (minute == 0) {
            return;
        } else {
            if (minute  <= 30) {
                departureTime.set(Calendar.MINUTE, 30);
            } else {
                departureTime.add(Calendar.HOUR_OF_DAY, 1);
                departureTime.set(Calendar.MINUTE, 0);
            }
        }
    }

    private boolean isBeforeMin(Calendar departureTime, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        return departureTime.before(getMin(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), locationType));
    }

    private boolean isAfterMax(Calendar departureTime, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        return departureTime.after(getMax(Calendar.getInstance(TimeZone.getTimeZone("GMT+9")), locationType));
    }

    public void showNeedFixMessage(BaseActivity activity) {
        activity.showMessage(AppRegistry.INSTANCE.getErrorService().createErrorMessage(activity, "604"));
    }

    /**
     * The max window is counted from the given time, not from now, so this stays true until now
     * passes the last allowed moment reckoned from that time.
     */
    public boolean isAbleToChange(Long timeInMillis, DISABLE_TIMESLOT_RANGE_TYPE locationType) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"));
        Calendar maxTime = (Calendar) now.clone();
        maxTime.setTimeInMillis(timeInMillis);

        return !now.after(getMax(maxTime, locationType));
    }

    /**
     * Each constant carries a fixed number from 0 to 3; getValue returns it and
     * getDisableTimeslotRangeType maps it back.
     */
    public static enum DISABLE_TIMESLOT_RANGE_TYPE {
        FromAirport(0),
        ToAirport(1),
        Distance(2),
        Realtime(3);

        private int value;

        DISABLE_TIMESLOT_RANGE_TYPE(int value) {
            this.value = value;
        }

        public static DISABLE_TIMESLOT_RANGE_TYPE getDisableTimeslotRangeType(Integer value) {
            // Null, and any number outside 0 to 3, falls back to Distance.
            if (value == null) {
                return Distance;
            }
            switch (value) {
                case 0:
                    return FromAirport;

                case 1:
                    return ToAirport;

                case 2:
                    return Distance;

                case 3:
                    return Realtime;
            }
            return Distance;
        }

        public int getValue() {
            return value;
        }
    }
}
