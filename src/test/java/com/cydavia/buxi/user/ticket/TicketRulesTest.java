/*
 * Tests ticket rules under Robolectric. It checks how the server's numeric status codes map onto
 * ReservationDO.Status, and how setStatus keeps a verifying payment and sets the list's show
 * priority. It also checks which checks the cancel view model applies before it emits a result,
 * and BaseTicket's booking-deadline check, which is reached through reflection. The deadline test
 * changes the JVM default time zone, and the @After method puts back the zone captured in the
 * field.
 */
package com.cydavia.buxi.user.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.database.RentReservationDO;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.ReservationDO.Status;
import com.cydavia.buxi.user.ticket.TicketCancelViewModel.ResultMsg;
import com.cydavia.buxi.user.ticket.view.BaseTicket;
import com.cydavia.buxi.user.ticket.view.History;
import com.cydavia.buxi.user.ticket.view.TicketView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the tickets: the server's status codes, the cancel screen's checks and the booking deadline of a ticket's notes. */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");
    /**
     * JUnit makes a new instance for each test method, so this holds the default zone as it was
     * before that test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverStatusCodesAreNotTheLocalOrder() {
        // Server 2 is an assigned vehicle, while ordinal 2 is a complete reservation.
        assertEquals(Status.VEHICLE_ASSIGNED, ReservationDO.serverSideStatusToEnum(2));
        assertEquals(Status.VEHICLE_IS_MOVING, ReservationDO.serverSideStatusToEnum(21));
        assertEquals(Status.RIDING_COMPLETE, ReservationDO.serverSideStatusToEnum(22));
        assertEquals(Status.RATING_PENDING, ReservationDO.serverSideStatusToEnum(51));
        assertEquals(Status.DONE, ReservationDO.serverSideStatusToEnum(5));
        assertEquals(Status.CANCELLED, ReservationDO.serverSideStatusToEnum(3));
        // An unknown code must throw UnsupportedOperationException. If the call returns instead,
        // the AssertionError is not caught by the handler below and fails the test.
        try {
            ReservationDO.serverSideStatusToEnum(6);
            throw new AssertionError("an unknown code was taken");
        } catch (UnsupportedOperationException expected) {
            // nothing is stored for a code the app does not know
        }
    }

    @Test
    public void aVerifyingPaymentIsNotResetAndMovingRidesListFirst() {
        ReservationDO ride = new ReservationDO();
        ride.setStatus(Status.PAYMENT_VERIFYING);
        // A NO_PAYMENT set after PAYMENT_VERIFYING is ignored, while RESERVATION_COMPLETE on the
        // next call does replace it.
        ride.setStatus(Status.NO_PAYMENT);
        assertEquals(Status.PAYMENT_VERIFYING, ride.getStatus());
        ride.setStatus(Status.RESERVATION_COMPLETE);
        assertEquals(Status.RESERVATION_COMPLETE, ride.getStatus());
        // Each status sets showPriority: a moving ride gets 4, riding complete 3, rating pending
        // 2, reservation complete 1 and done 0.
        assertEquals(1, ride.showPriority.intValue());
        ride.setStatus(Status.VEHICLE_IS_MOVING);
        assertEquals(4, ride.showPriority.intValue());
        ride.setStatus(Status.RIDING_COMPLETE);
        assertEquals(3, ride.showPriority.intValue());
        ride.setStatus(Status.RATING_PENDING);
        assertEquals(2, ride.showPriority.intValue());
        ride.setStatus(Status.DONE);
        assertEquals(0, ride.showPriority.intValue());
    }

    @Test
    public void aCancelNeedsTheTicketNumberAndThePolicyAgreed() {
        TicketCancelViewModel model = new TicketCancelViewModel();
        model.init("R20261217000002_ELXA");
        // The ticket number is the part of the receipt number after the underscore, so
        // "R20261217000002_ELXA" gives "ELXA".
        assertEquals("ELXA", model.getTicketNumber().getValue());

        // The right number without the policy agreed, and a wrong or no number once agreed, send nothing.
        model.cancelReservation("ELXA");
        // Without the policy agreed, even the matching number yields RadioError.
        assertEquals(ResultMsg.RadioError.INSTANCE, model.getCancelReservation().getValue());
        model.setAgreePolicy(true);
        model.cancelReservation("ELXB");
        assertEquals(ResultMsg.TicketError.INSTANCE, model.getCancelReservation().getValue());
        model.cancelReservation("");
        assertEquals(ResultMsg.TicketError.INSTANCE, model.getCancelReservation().getValue());

        model.cancelReservation("ELXA");
        // The result carries the full receipt number, not the short ticket number typed by the
        // user.
        assertEquals(new ResultMsg.Result("R20261217000002_ELXA"), model.getCancelReservation().getValue());
    }

    /** Whether a ticket booked at this Korean time for this day's ride counts as booked after the deadline (15:00 the day before). */
    private static boolean afterDeadline(String booked, String day) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TicketView view = new TicketView(context, new RoundReservationTimerController(context));
        // The view's masterDO field is filled with a new MasterDO through reflection before the
        // check runs.
        Field master = TicketView.class.getDeclaredField("masterDO");
        master.setAccessible(true);
        master.set(view, new MasterDO());
        // History's constructor takes the TicketView, and both it and isReserveAfterDeadline are
        // opened with setAccessible before use.
        Constructor<History> history = History.class.getDeclaredConstructor(TicketView.class);
        history.setAccessible(true);
        Method check = BaseTicket.class.getDeclaredMethod("isReserveAfterDeadline", ReservationDO.class);
        check.setAccessible(true);

        ReservationDO ride = new ReservationDO();
        // The booking time is read as Korea time, so "2026-12-19T16:00" becomes 07:00 UTC on that
        // day.
        ride.regdt = ZonedDateTime.parse(booked + "+09:00[Asia/Seoul]").toInstant().toEpochMilli();
        ride.rentReservation = new RentReservationDO();
        // The ride day is midnight Korea time at the start of that date.
        ride.rentReservation.departureYmd = Date.from(ZonedDateTime.parse(day + "T00:00+09:00[Asia/Seoul]").toInstant());
        return (boolean) check.invoke(history.newInstance(view), ride);
    }

    @Test
    public void aTicketBookedTheDayBeforeFromTheDeadlineHourIsLate() throws Exception {
        // The phone's zone is Korea's, as in the service area.
        TimeZone.setDefault(TimeZone.getTimeZone(SEOUL));
        // A booking made on the ride day itself counts as late.
        assertTrue(afterDeadline("2026-12-20T09:00", "2026-12-20"));
        // At 14:59 the day before, one minute ahead of the deadline, the booking is in time.
        assertFalse(afterDeadline("2026-12-19T14:59", "2026-12-20"));
        // After 15:00 the day before is late. The next line checks the same rule across a year
        // end, booking on 31 December for 1 January.
        assertTrue(afterDeadline("2026-12-19T16:00", "2026-12-20"));
        assertTrue(afterDeadline("2026-12-31T16:00", "2027-01-01"));
        // Two days before counts as in time, even after 15:00.
        assertFalse(afterDeadline("2026-12-18T16:00", "2026-12-20"));
    }
}
