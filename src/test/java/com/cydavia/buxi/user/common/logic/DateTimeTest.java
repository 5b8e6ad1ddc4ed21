package com.cydavia.buxi.user.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.cydavia.buxi.user.common.logic.DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.Distance;
import static com.cydavia.buxi.user.common.logic.DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.FromAirport;
import static com.cydavia.buxi.user.common.logic.DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.Realtime;
import static com.cydavia.buxi.user.common.logic.DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE.ToAirport;

import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.logic.DateTimeHelperBO.DISABLE_TIMESLOT_RANGE_TYPE;
import com.cydavia.buxi.user.reserve.DisableTimeSlotHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Bookable date and time rules of the booking screen: DateTimeHelperBO with the disabled
 * half-hour slots of DisableTimeSlotHelper, read from the stored master settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {
    private static final TimeZone KST = TimeZone.getTimeZone("GMT+9");
    private final DateTimeHelperBO helper = new DateTimeHelperBO();

    /** Master row: 30 bookable days; lead 60/120/90 minutes; slots 1 = 00:00 .. 48 = 23:30. */
    @Before
    public void storeMaster() {
        MasterDO master = MasterDO.get();
        master.limitReservationOverDay = 30;
        MasterDO.NearTimeEnableInfo lead = new MasterDO.NearTimeEnableInfo();
        lead.fromMinute = 60;
        lead.toMinute = 120;
        lead.distanceMinute = 90;
        master.nearTimeEnableInfo = JacksonFactory.create().toJson(lead);
        MasterDO.DisableTimeSlotRange off = new MasterDO.DisableTimeSlotRange();
        off.getFromAirport().add(new MasterDO.DisableTimeSlotRange.TimeSlotRange(1, 10));
        off.getToAirport().add(new MasterDO.DisableTimeSlotRange.TimeSlotRange(1, 8));
        off.getToAirport().add(new MasterDO.DisableTimeSlotRange.TimeSlotRange(47, 48));
        // Listed out of order: stepping past 7..8 lands in 9..9 only on a second scan.
        off.getDistance().add(new MasterDO.DisableTimeSlotRange.TimeSlotRange(9, 9));
        off.getDistance().add(new MasterDO.DisableTimeSlotRange.TimeSlotRange(7, 8));
        master.disableTimeslotRange = JacksonFactory.create().toJson(off);
        master.save();
    }

    @Test
    public void minIsNowPlusTheLeadOfTheTypeRoundedUpToAFreeHalfHour() {
        Calendar morning = at(2024, Calendar.MARCH, 1, 10, 10);
        morning.set(Calendar.SECOND, 20);
        assertEquals(at(2024, Calendar.MARCH, 1, 11, 30).getTime(), min(morning, FromAirport));
        assertEquals(at(2024, Calendar.MARCH, 1, 12, 0).getTime(), min(morning, Distance));
        // Realtime takes the distance lead (90 min), not the airport ones.
        assertEquals(at(2024, Calendar.MARCH, 1, 12, 0).getTime(), min(morning, Realtime));

        // Early in the night each type is pushed past its own disabled slots.
        Calendar night = at(2024, Calendar.MARCH, 1, 1, 10);
        assertEquals(at(2024, Calendar.MARCH, 1, 5, 0).getTime(), min(night, FromAirport));
        assertEquals(at(2024, Calendar.MARCH, 1, 4, 0).getTime(), min(night, ToAirport));
        // 03:00 is in 7..8, and the slot after it in 9..9: the search goes on to 04:30.
        assertEquals(at(2024, Calendar.MARCH, 1, 4, 30).getTime(), min(night, Distance));

        // Late in the evening the lead runs past midnight: the search goes on the next day.
        assertEquals(at(2024, Calendar.MARCH, 2, 0, 0).getTime(), min(at(2024, Calendar.MARCH, 1, 22, 20), Distance));
        // 23:00 and 23:30 are disabled to the airport, and so is the next day until 04:00.
        assertEquals(at(2024, Calendar.MARCH, 2, 4, 0).getTime(), min(at(2024, Calendar.MARCH, 1, 21, 0), ToAirport));
    }

    @Test
    public void maxIsTheLastBookableDayPulledBackBeforeDisabledSlots() {
        Calendar now = at(2024, Calendar.MARCH, 1, 10, 10);
        // 30 days on from the 1st: the last half hour of the 31st.
        assertEquals(at(2024, Calendar.MARCH, 31, 23, 30).getTime(), max(now, FromAirport));
        // To the airport 23:00 and 23:30 are disabled, so 22:30.
        assertEquals(at(2024, Calendar.MARCH, 31, 22, 30).getTime(), max(now, ToAirport));
    }

    @Test
    public void defaultSelectedSlotIsNoonTheDayAfterTomorrow() {
        Calendar expected = Calendar.getInstance(KST);
        Date selected = DateTimeHelperBO.getDefaultSelectedCalendar().getTime();
        expected.add(Calendar.DATE, 2);
        int year = expected.get(Calendar.YEAR), month = expected.get(Calendar.MONTH), day = expected.get(Calendar.DATE);
        assertEquals(at(year, month, day, 12, 0).getTime(), selected);
    }

    @Test
    public void fixKeepsTheDepartureInsideTheBookableRange() {
        DISABLE_TIMESLOT_RANGE_TYPE type = Distance;
        Calendar inRange = Calendar.getInstance(KST);
        inRange.add(Calendar.DATE, 10);
        inRange.set(Calendar.HOUR_OF_DAY, 12);
        inRange.set(Calendar.MINUTE, 0);
        assertFalse(helper.isUnableToReserve(inRange, type));

        // In range but off the half hour: rounded up in place.
        inRange.set(Calendar.MINUTE, 15);
        assertSame(inRange, helper.fix(inRange, type));
        assertEquals(30, inRange.get(Calendar.MINUTE));

        Calendar tooLate = Calendar.getInstance(KST);
        tooLate.add(Calendar.DATE, 40);
        assertTrue(helper.isUnableToReserve(tooLate, type));
        Calendar tooEarly = Calendar.getInstance(KST);
        tooEarly.add(Calendar.DATE, -1);
        assertTrue(helper.isUnableToReserve(tooEarly, type));
        assertTrue(helper.isUnableToReserve(null, type));

        // No time: the earliest bookable one (read before and after, in case a half hour turns).
        Calendar before = helper.getMin(Calendar.getInstance(KST), type);
        long fixed = helper.fix(null, type).getTimeInMillis();
        Calendar after = helper.getMin(Calendar.getInstance(KST), type);
        assertTrue(fixed == before.getTimeInMillis() || fixed == after.getTimeInMillis());
    }

    @Test
    public void disabledSlotsFollowTheRangeTypeCode() {
        DisableTimeSlotHelper slots = new DisableTimeSlotHelper(MasterDO.get().getDisableTimeslotRange());
        DISABLE_TIMESLOT_RANGE_TYPE fromAirport = DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(0);
        assertFalse(slots.isTimeSlotEnabled(fromAirport, 10));
        assertTrue(slots.isTimeSlotEnabled(fromAirport, 11));

        DISABLE_TIMESLOT_RANGE_TYPE toAirport = DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(1);
        assertFalse(slots.isTimeSlotEnabled(toAirport, 8));
        assertTrue(slots.isTimeSlotEnabled(toAirport, 9));
        assertFalse(slots.isTimeSlotEnabled(toAirport, 47));

        // Distance (2), Realtime (3), a missing and an unknown code all read the distance ranges.
        for (Integer code : new Integer[] {2, 3, null, 7}) {
            DISABLE_TIMESLOT_RANGE_TYPE type = DISABLE_TIMESLOT_RANGE_TYPE.getDisableTimeslotRangeType(code);
            assertTrue(String.valueOf(code), slots.isTimeSlotEnabled(type, 1));
            assertFalse(String.valueOf(code), slots.isTimeSlotEnabled(type, 7));
            assertFalse(String.valueOf(code), slots.isTimeSlotEnabled(type, 9));
            assertTrue(String.valueOf(code), slots.isTimeSlotEnabled(type, 10));
        }
    }

    private Date min(Calendar now, DISABLE_TIMESLOT_RANGE_TYPE type) {
        return helper.getMin(now, type).getTime();
    }

    private Date max(Calendar now, DISABLE_TIMESLOT_RANGE_TYPE type) {
        return helper.getMax(now, type).getTime();
    }

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(KST);
        c.clear();
        c.set(year, month, day, hour, minute, 0);
        return c;
    }
}
