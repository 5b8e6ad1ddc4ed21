/*
 * Checks and shifts pickup times against disabled half-hour slot ranges from master data. It keeps
 * separate range lists for from-airport, to-airport and distance trips; any type other than
 * FromAirport or ToAirport uses the distance list. Times are numbered as slots by hour*2 +
 * minutes/30 + 1, so 00:00 is slot 1 and 23:30 is slot 48. compensateToBefore and compensateToNext
 * round a Calendar to a half-hour boundary, then step backward or forward past every disabled
 * range, moving to the previous or next day when needed. isTimeSlotEnabled tests a single slot.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO;
import com.cydavia.buxi.user.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DisableTimeSlotHelper {

    /**
     * Holds a range that is inclusive at both ends: with from=3 and to=5, slots 3, 4 and 5 are all
     * contained.
     */
    class TimeSlotRange {

        int from, to;

        public TimeSlotRange(MasterDO.DisableTimeSlotRange.TimeSlotRange timeSlotRange) {
            this.from = timeSlotRange.from;
            this.to = timeSlotRange.to;
        }

        public boolean isContains(int time30) {
            return (from <= time30 && time30 <= to);
        }
    }

    List<TimeSlotRange> fromAirportList = new ArrayList<>();
    List<TimeSlotRange> toAirportList = new ArrayList<>();
    List<TimeSlotRange> distanceList = new ArrayList<>();

    /**
     * Copies every range of the three master lists into local TimeSlotRange objects once, at
     * construction.
     */
    public DisableTimeSlotHelper(MasterDO.DisableTimeSlotRange disableTimeSlotRange) {
        for (MasterDO.DisableTimeSlotRange.TimeSlotRange timeSlotRange : disableTimeSlotRange.getFromAirport()) {
            fromAirportList.add(new TimeSlotRange(timeSlotRange));
        }

        for (MasterDO.DisableTimeSlotRange.TimeSlotRange timeSlotRange : disableTimeSlotRange.getToAirport()) {
            toAirportList.add(new TimeSlotRange(timeSlotRange));
        }

        for (MasterDO.DisableTimeSlotRange.TimeSlotRange timeSlotRange : disableTimeSlotRange.getDistance()) {
            distanceList.add(new TimeSlotRange(timeSlotRange));
        }
    }


    /**
     * 입력받은 날짜&시간을 delay time이 포함되는 구간이면 앞에 가장 가까운 30분 시간으로 세팅한다
     * @param type 구간의 타입 지정
     * @param settedCalendar 세팅된 픽업일시
     * @return 결과
     */
    public Calendar compensateToBefore(DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE type, Calendar settedCalendar) {


        int settedHour = settedCalendar.get(Calendar.HOUR_OF_DAY);
        int settedMinutes = settedCalendar.get(Calendar.MINUTE);
        // Rounds down to the half hour: 10:17 becomes 10:00 and 10:45 becomes 10:30, while exactly
        // 0 or 30 minutes is kept.
        if (0 < settedMinutes && settedMinutes < 30) {
            settedMinutes = 0;
        }
        if (30 < settedMinutes) {
            settedMinutes = 30;
        }
        Calendar adjustedCalendar = (Calendar) settedCalendar.clone();
        adjustedCalendar.set(Calendar.HOUR_OF_DAY, settedHour);
        adjustedCalendar.set(Calendar.MINUTE, settedMinutes);
        adjustedCalendar.set(Calendar.SECOND, 0);
        adjustedCalendar.set(Calendar.MILLISECOND, 0);

        // For 10:30 this gives 10*2 + 1 + 1 = 22.
        int time30 = settedHour * 2 + (settedMinutes / 30) + 1;

        List<TimeSlotRange> timeSlotRangeList;

        switch (type) {
            case FromAirport:
                timeSlotRangeList = fromAirportList;
                break;
            case ToAirport:
                timeSlotRangeList = toAirportList;
                break;
            default:
                timeSlotRangeList = distanceList;
                break;
        }


        // Repeats passes because stepping to from-1 can land inside another range. With ranges
        // 17-19 and 20-22 listed in that order, slot 22 moves to 19 in the first pass and to 16 in
        // the second.
        boolean isFound = true;
        while(isFound) {
            isFound = false;
            for (TimeSlotRange timeSlotRange : timeSlotRangeList) {
                if (timeSlotRange.isContains(time30)) {
                    time30 = timeSlotRange.from - 1;
                    isFound = true;
                }
            }
            if (time30 < 1) {
                time30 = 48;
                adjustedCalendar.add(Calendar.DATE, -1);
                // 전날 마지막 구간부터 다시 검사
                isFound = true;
            }
        }

        // Only the hour and minute are replaced, so any day moved back by the wrap above is kept.
        adjustedCalendar.set(Calendar.HOUR_OF_DAY, TimeUtil.getHour(time30));
        adjustedCalendar.set(Calendar.MINUTE, TimeUtil.getMinute(time30));

        return adjustedCalendar;
    }

    /**
     * 입력받은 날짜&시간을 delay time이 포함되는 구간이면 다음 가장 가까운 30분 시간으로 세팅한다
     * @param type 구간의 타입 지정
     * @param settedCalendar 세팅된 픽업일시
     * @return 결과
     */
    public Calendar compensateToNext(DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE type, Calendar settedCalendar) {

        int settedHour = settedCalendar.get(Calendar.HOUR_OF_DAY);
        int settedMinutes = settedCalendar.get(Calendar.MINUTE);
        // Rounds up: 10:17 becomes 10:30 and 10:45 becomes 11:00 by moving to the next hour.
        if (0 < settedMinutes && settedMinutes < 30) {
            settedMinutes = 30;
        }
        if (30 < settedMinutes) {
            settedMinutes = 0;
            settedHour++;
        }
        Calendar adjustedCalendar = (Calendar) settedCalendar.clone();
        adjustedCalendar.set(Calendar.SECOND, 0);
        adjustedCalendar.set(Calendar.MILLISECOND, 0);
        adjustedCalendar.set(Calendar.HOUR_OF_DAY, settedHour);
        adjustedCalendar.set(Calendar.MINUTE, settedMinutes);

        int time30 = settedHour * 2 + (settedMinutes / 30) + 1;

        List<TimeSlotRange> timeSlotRangeList;

        switch (type) {
            case FromAirport:
                timeSlotRangeList = fromAirportList;
                break;
            case ToAirport:
                timeSlotRangeList = toAirportList;
                break;
            default:
                timeSlotRangeList = distanceList;
                break;
        }

        // The result slot is compared with this start value; a lower slot means the search passed
        // midnight, so one day is added after the time is set.
        int startTime30 = time30;
        boolean isFound = true;
        // Jumps to the slot after each containing range until a pass matches none. For example,
        // range 20-22 moves slot 21 to 23, which is 11:00.
        while(isFound) {
            isFound = false;
            for (TimeSlotRange timeSlotRange : timeSlotRangeList) {
                if (timeSlotRange.isContains(time30)) {
                    time30 = timeSlotRange.to + 1;
                    isFound = true;
                }
            }
            // Past 23:30 the search continues from slot 1 (00:00) of the next day.
            if (time30 > 48) {
                time30 = 1;
                // 첫 구간부터 다시 검사
                isFound = true;
            }
        }

        adjustedCalendar.set(Calendar.HOUR_OF_DAY, TimeUtil.getHour(time30));
        adjustedCalendar.set(Calendar.MINUTE, TimeUtil.getMinute(time30));
        if (time30 < startTime30) {
            adjustedCalendar.add(Calendar.DATE, 1);
        }

        return adjustedCalendar;
    }

    /**
     * Returns false as soon as any range of the chosen type contains the slot. Slots use the same
     * numbering, so 00:30 is slot 2.
     */
    public boolean isTimeSlotEnabled(DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE type, int time30) {

        List<TimeSlotRange> timeSlotRangeList;

        switch (type) {
            case FromAirport:
                timeSlotRangeList = fromAirportList;
                break;
            case ToAirport:
                timeSlotRangeList = toAirportList;
                break;
            default:
                timeSlotRangeList = distanceList;
                break;
        }

        for (TimeSlotRange timeSlotRange : timeSlotRangeList) {
            if (timeSlotRange.isContains(time30)) {
                return false;
            }
        }

        return true;
    }
}
