/*
 * Converts between half-hour time slots and clock times, builds Calendars in GMT+9 for reservation
 * days, and formats them as Korean-time display strings. A slot runs from 1 for 00:00 to 48 for
 * 23:30, getHour and getMinute turn it into clock fields, and getTimeSlot goes back. Every
 * formatter is created per call with the default locale of the shared common TimeUtil. Where a
 * zone is set, it is GMT+9. Card expiry checks and distance-to-seconds estimates sit alongside.
 */
package com.cydavia.buxi.user.common.util;

import android.content.Context;

import com.cydavia.buxi.user.App;
import com.cydavia.buxi.user.R;
import com.cydavia.buxi.user.common.logic.ReservationInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    // 유닉스 기원시를 기준으로 한 시분까지 포함한 해당 시간의 지나간 시간을 밀리세컨드로 표현
    public static long getTimeInMilliseconds(long BaseValue, int timeSlot) {
        // Slot 20 is 9 hours and 30 minutes, so 34,200,000 ms are added to BaseValue.
        return BaseValue + getHour(timeSlot) * 60 * 60 * 1000 + getMinute(timeSlot) * 60 * 1000;
    }

    // 시간 슬롯 값(1-48)을 해당하는 시간 값으로 변경
    public static int getHour(int timeSlot) {
        // Slots 1 and 2 give hour 0, and slots 47 and 48 give hour 23.
        return (timeSlot - 1) / 2;
    }

    // 30분 단위로 분의 값을 설정
    public static int getMinute(int timeSlot) {
        // Odd slots start on the hour and even slots at half past.
        return ((timeSlot - 1) % 2) * 30;
    }

    // 일반적인 시간 포맷을 리턴
    public static DateFormat getDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd (E)\nHH:mm:ss", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        // The fixed zone keeps the shown time independent of the device's zone; the pattern puts
        // the date and weekday on one line and the time on the next.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        return dateFormat;
    }

    // 출발 예약일 시간 포맷을 리턴
    public static DateFormat getReserveDateFormat() {
        SimpleDateFormat dateFormat;
        // Korean gets Korean month names with the 일 day suffix; every other language uses US
        // English names.
        switch (com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale().getLanguage()) {
            case "ko":
                dateFormat = new SimpleDateFormat("MMM dd일 (E)", Locale.KOREA);
                break;
            default:
                dateFormat = new SimpleDateFormat("MMM dd (E)", Locale.US);
                break;
        }
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
        return dateFormat;
    }

    // 시간 슬롯으로 시작 시간을 반환합니다.
    public static String getTimeRange(Context context, int timeSlot) {
        return getTimeRange(context, timeSlot, true);
    }

    // 시간 슬롯으로 시작 시간을 반환합니다.
    public static String getTimeRange(Context context, int timeSlot, boolean hourFormat) {
        // Uses today's date in GMT+9 with only the clock fields replaced by the slot's start.
        Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"), com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        int hour = getHour(timeSlot);
        startTime.set(Calendar.HOUR_OF_DAY, hour);
        startTime.set(Calendar.MINUTE, getMinute(timeSlot));
        startTime.set(Calendar.MILLISECOND, 0);
        startTime.set(Calendar.SECOND, 0);

        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.MINUTE, 30);

        // The am or pm word follows the slot hour, so 12:00 through 23:30 take pm.
        String am = context.getString(hour >= 12 ? R.string.pm : R.string.am);

        // With hourFormat, slot 27 gives the pm word then "01:00" and midnight gives "00:00"; with
        // "h:mm", slot 27 gives "1:00" and slot 1 shows "12:00".
        SimpleDateFormat startFormat = getHourFormat(startTime);
        if (!hourFormat) {
            startFormat = new SimpleDateFormat("h:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        }
        // The slot's hour is set in GMT+9, and is shown there too, as the dates are.
        startFormat.setTimeZone(startTime.getTimeZone());
        return am + " " + startFormat.format(startTime.getTime());
    }

    // 시간 포맷 (0시 : 24시간제, 그 외 : 12시간제)
    private static SimpleDateFormat getHourFormat(Calendar calendar) {
        SimpleDateFormat hourFormat;
        // hh would print 12 for hour 0, so midnight switches to HH; no zone is set here, so the
        // caller must set it.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0)
            hourFormat = new SimpleDateFormat("HH:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        else
            hourFormat = new SimpleDateFormat("hh:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        return hourFormat;
    }

    private static SimpleDateFormat getAmPmHourFormat(Calendar calendar) {
        SimpleDateFormat hourFormat;
        // The 00 is literal text that replaces the 12 hh would print at midnight, so 00:15 shows
        // as the am marker then 00:15.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0)
            hourFormat = new SimpleDateFormat("a 00:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        else
            hourFormat = new SimpleDateFormat("a hh:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        // Shown in the calendar's zone (GMT+9, labelled KST), not the phone's.
        hourFormat.setTimeZone(calendar.getTimeZone());
        return hourFormat;
    }

    // AM, PM + 시간:분으로 변환
    public static String getTime(Date time) {
        SimpleDateFormat startTime;
        // No zone is set, so the time follows the device's default zone.
        startTime = new SimpleDateFormat("a hh:mm", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        return startTime.format(time);
    }

    // 유닉스 시간의 현재 시간을 반환합니다.
    public static long getUnixTimestamp() {
        // Whole seconds since the epoch, with milliseconds truncated.
        return System.currentTimeMillis() / 1000;
    }

    // 지정한 시간에 대한 Calendar 객체를 반환
    public static Calendar getCalendar(int Year, int Month, int Day, int timeSlot) {

        // Starts from the current moment in GMT+9 and overwrites every field down to milliseconds;
        // Month is zero-based as Calendar.MONTH expects, so 0 is January.
        Calendar return_value = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"), com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());

        return_value.set(Calendar.YEAR, Year);
        return_value.set(Calendar.MONTH, Month);
        return_value.set(Calendar.DATE, Day);

        return_value.set(Calendar.HOUR_OF_DAY, getHour(timeSlot));
        return_value.set(Calendar.MINUTE, getMinute(timeSlot));
        return_value.set(Calendar.SECOND, 0);
        return_value.set(Calendar.MILLISECOND, 0);
        return return_value;
    }

    // Date 객체를 통한 시간에 대한 Calendar 객체를 반환
    public static Calendar getCalendar(Date date) {

        // Same instant as date, with the fields read in GMT+9.
        Calendar return_value = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"), com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());

        return_value.setTime(date);
        return return_value;
    }

    // 년.월.일에 대한 Date객체 반환
    public static Date getDepartureYmd(int year, int month, int day) {
        // Midnight at the start of the given day in GMT+9, with a zero-based month.
        Calendar return_value = Calendar.getInstance(TimeZone.getTimeZone("GMT+9"), com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        return_value.set(Calendar.YEAR, year);
        return_value.set(Calendar.MONTH, month);
        return_value.set(Calendar.DATE, day);
        return_value.set(Calendar.HOUR_OF_DAY, 0);
        return_value.set(Calendar.MINUTE, 0);
        return_value.set(Calendar.SECOND, 0);
        return_value.set(Calendar.MILLISECOND, 0);
        return return_value.getTime();
    }

    // Calendar 객체에서 시간 슬롯을 가져옴.
    public static int getTimeSlot(Calendar calendar) {
        // 09:45 gives 1 + 18 + 1 = 20; minutes round down to the half hour.
        return 1 + calendar.get(Calendar.HOUR_OF_DAY) * 2 + calendar.get(Calendar.MINUTE) / 30;
    }

    // 다음 시간 슬롯을 가져옴. 48을 넘으면 1
    public static int getTimeSlotRealtime(Calendar calendar) {
        // One slot past the current one, so 23:30 gives 49, which wraps to 1.
        int timeSlot = 1 + calendar.get(Calendar.HOUR_OF_DAY) * 2 + calendar.get(Calendar.MINUTE) / 30 + 1;
        return timeSlot <= 48 ? timeSlot : 1;
    }

    // ReservationInfo 객체에서 년, 월, 일, 시간 슬롯으로 해당 시간 구하기
    public static String getDepartureTimeString(ReservationInfo reservationInfo) {
        return getDepartureTimeString(reservationInfo.getYear(), reservationInfo.getMonth(), reservationInfo.getDay(), reservationInfo.getTimeSlot(), reservationInfo.isFromAirport());
    }

    // ReservationInfo 객체에서 년, 월, 일, 시간 슬롯으로 해당 시간 구하기
    public static String getDepartureTimeStringNotWithIsFromAirport(ReservationInfo reservationInfo) {
        return getDepartureTimeString(reservationInfo.getYear(), reservationInfo.getMonth(), reservationInfo.getDay(), reservationInfo.getTimeSlot());
    }

    // 예약에 대한 시간 문자열 반환
    public static String getDepartureTimeString(int Year, int Month, int Day, int timeSlot, boolean isFromAirport) {
        // The date part prints in the calendar's GMT+9 zone with the weekday, and the time part
        // comes from getAmPmHourFormat in the same zone.
        Calendar calendar = getCalendar(Year, Month, Day, timeSlot);

        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd(E)", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        dateSdf.setTimeZone(calendar.getTimeZone());

        calendar.set(Calendar.HOUR_OF_DAY, getHour(timeSlot));
        calendar.set(Calendar.MINUTE, getMinute(timeSlot));
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        Calendar calendar_p = (Calendar) calendar.clone();
        calendar_p.add(Calendar.MINUTE, 30);
        SimpleDateFormat TimeSdf = getAmPmHourFormat(calendar);
        // Slot 20 not from the airport gives the date, " KST ", a line break, the am marker with
        // 09:30, then " +/-15" and the minute word from the app context.
        return dateSdf.format(calendar.getTime()) + " KST \n" + TimeSdf.format(calendar.getTime()) + (isFromAirport ? "" : (" +/-15" + App.getContext().getString(R.string.minute)));
    }

    // 예약에 대한 시간 문자열 반환
    public static String getDepartureTimeString(int Year, int Month, int Day, int timeSlot) {
        Calendar calendar = getCalendar(Year, Month, Day, timeSlot);

        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd(E)", com.cydavia.buxi.common.util.TimeUtil.getDefaultLocale());
        dateSdf.setTimeZone(calendar.getTimeZone());

        calendar.set(Calendar.HOUR_OF_DAY, getHour(timeSlot));
        calendar.set(Calendar.MINUTE, getMinute(timeSlot));
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        Calendar calendar_p = (Calendar) calendar.clone();
        calendar_p.add(Calendar.MINUTE, 30);
        SimpleDateFormat TimeSdf = getAmPmHourFormat(calendar);
        // Produces the same text as the five-argument overload but never adds the +/-15 minute
        // suffix.
        return dateSdf.format(calendar.getTime()) + " KST \n" + TimeSdf.format(calendar.getTime());
    }

    // 시간 슬롯을 Calendar 객체에 적용
    public static void setTimeSlot(Calendar calendar, int timeSlot) {
        // Only hour and minute change; the date, seconds and milliseconds stay as they were.
        calendar.set(Calendar.HOUR_OF_DAY, (timeSlot - 1) / 2);
        calendar.set(Calendar.MINUTE, ((timeSlot - 1) % 2) * 30);
    }

    // 년.월.일.시간슬롯 기반 Calendar 객체 생성
    public static Calendar getCalendar(Date date, int timeSlot) {
        // Seconds and milliseconds are kept from date, while the four-argument getCalendar zeroes
        // them.
        Calendar return_value = getCalendar(date);
        return_value.set(Calendar.HOUR_OF_DAY, getHour(timeSlot));
        return_value.set(Calendar.MINUTE, getMinute(timeSlot));
        return return_value;
    }

    // 카드 유효기간 만료 여부 확인 (2자리 연도는 현재 세기 기준)
    public static boolean isDateExpired(int expireMonth, int expireYear, int expireYearDigit) {

        boolean isexopred = false;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentCentuary = currentYear / 100;

        Calendar calendar2 = Calendar.getInstance();
        // Clearing leaves the day at 1 and the time at midnight, so expire is the start of the
        // expiry month; expireMonth goes straight into Calendar.MONTH and is therefore zero-based.
        calendar2.clear();
        calendar2.set(Calendar.MONTH, expireMonth);

        if (expireYearDigit == 4) {

            // A four-digit year earlier than the current year counts as expired without looking at
            // the month.
            if (expireYear < currentYear) return true;

            calendar2.set(Calendar.YEAR, expireYear);
        } else
            calendar2.set(Calendar.YEAR, currentCentuary * 100 + expireYear);

        Date expire = calendar2.getTime();

        try {
            Date now = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            // Comparing against now minus one month means the card counts as expired only after
            // its whole expiry month has passed.
            calendar.add(Calendar.MONTH, -1);
            Date now2 = calendar.getTime();
            isexopred = expire.before(now2);

        } catch (Exception e) {
            // Any failure is treated as expired.
            isexopred = true;
            e.printStackTrace();
        }

        return isexopred;
    }

    // 거리에 대한 시간을 반환
    public static int getSecondFromDistance(double distance) {
        // At 250 meters per minute, divided by 60 to get meters per second, 1000 m takes 240
        // seconds.
        return getSecondFromDistance(distance, 250, 60);
    }

    // 거리에 대한 시간을 반환
    public static int getSecondFromDistance(double distance, double m_per_minute, int timeOffset) {
        // Rounds up, so 1001 m at the default speed is 240.24 and becomes 241.
        double time = Math.ceil(distance / (m_per_minute / timeOffset));
        return (int) time;
    }
}
