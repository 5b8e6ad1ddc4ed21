/*
 * Exercises the ticket list from the main screen against the server's data. A new charter is
 * listed, follows a status change pushed through Firebase and shows its detail; a booking is
 * cancelled and moves to the history tab; a ride awaiting its rating is rated and moves there as
 * done; and local rides the server lacks are dropped. Tab 0 holds upcoming tickets and tab 1 the
 * history. Rows are found by their ticket number text, and each wait polls launcher.follow with a
 * predicate until the list shows the expected state.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;


import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.firebase.FirebaseController;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.ui.BaseMenuActivity;
import com.cydavia.buxi.user.rate.RateDriverActivity;
import com.cydavia.buxi.user.ticket.TicketCancelActivity;
import com.cydavia.buxi.user.ticket.TicketCancelFinishActivity;
import com.cydavia.buxi.user.ticket.TicketDetailPopup;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

/** Tickets from the main screen: a booked ride in the list and its detail, its cancellation, the rating of a finished ride. */
public class TicketTest extends MainScreenFixture {

    /** The row of the ticket with this number (the receipt number's part after "_"), or null. */
    private static TextView ticket(ListView list, String number) {
        // Returns the ticketCode text view rather than the row, and callers reach the row's other
        // views through getRootView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView code = list.getAdapter().getView(i, null, list).findViewById(R.id.ticketCode);
            if (number.equals(code.getText().toString())) {
                return code;
            }
        }
        return null;
    }

    private static String status(TextView row) {
        return ((TextView) row.getRootView().findViewById(R.id.status)).getText().toString();
    }

    /** The seed's sharing ride of 10 December, driven and waiting for its rating. */
    private JsonNode ratingPending() {
        for (JsonNode ride : server.data().withArray("reservations")) {
            // Status 51 marks a driven ride waiting for its rating; the first such ride in the
            // seed is returned.
            if (ride.path("statusCode").asInt() == 51) {
                return ride;
            }
        }
        throw new AssertionError("no ride waits for a rating");
    }

    /** Opens the tickets with the main screen's ticket button; waits for the upcoming list to show this ticket. */
    private Activity tickets(String number) {
        main.findViewById(R.id.btnTicketList).performClick();
        Activity tickets = launcher.follow(TicketListActivity.class);
        // Waits until the upcoming tab lists the ticket, so callers can click its row straight
        // away.
        launcher.follow(screen -> ticket(tab(tickets, 0), number) != null);
        return tickets;
    }

    @Test
    public void aBookedRideIsListedWithItsDetailAndFollowsTheServer() {
        ObjectNode booked = bookCharter(null);
        // The drawer's tickets open the same list.
        ((BaseMenuActivity) main).openDrawer();
        // The drawer's ticket entry leads to the same TicketListActivity as the main screen's
        // button.
        launcher.follow();
        main.findViewById(R.id.layout_ticket).performClick();
        Activity tickets = launcher.follow(TicketListActivity.class);
        ListView upcoming = tab(tickets, 0);
        launcher.follow(screen -> ticket(upcoming, number(booked)) != null);
        assertEquals(tickets.getString(R.string.xml_ticket_resesrvedone), status(ticket(upcoming, number(booked))));
        // Booked just now: the row counts down the return-trip discount (the seed's 24 hours), a tick a second.
        TextView countdown = ticket(upcoming, number(booked)).getRootView().findViewById(R.id.timerText);
        // Just after booking, less than 24 hours remain, so the formatted countdown starts with
        // "23h "; the wait lets the first tick replace the initial text.
        launcher.follow(screen -> countdown.getText().toString().startsWith(tickets.getString(R.string.return_receipt_countdown, "23h ")));

        // The driver's side assigns a car; the server tells the app through the user's Firebase node (TicketEndpoints.tell).
        booked.put("statusCode", 2).put("drivingId", "D-TEST").put("moddt", System.currentTimeMillis());
        booked.putObject("driver").put("driverId", "DR9").put("korName", "이도윤").put("engName", "Doyun Lee").put("phoneNo", "01098765432");
        booked.putObject("vehicle").put("vehicleId", "V9").put("modelName", "Carnival Limousine").put("vehicleNo", "인천 12가 3456");
        // The value written is the new moddt of the edited server record. The list must then show
        // status 2's text and the vehicle number taken from that record.
        FirebaseDatabase.getInstance().getReference("real/user/real-U1/reservation").setValue(booked.path("moddt").asLong());
        launcher.follow(screen -> tickets.getString(R.string.xml_ticket_statuscode2).equals(status(ticket(upcoming, number(booked)))));
        View row = ticket(upcoming, number(booked)).getRootView();
        assertEquals("인천 12가 3456", ((TextView) row.findViewById(R.id.vehicleNo)).getText().toString());

        row.performClick();
        String detail = Launcher.describe(launcher.follow(TicketDetailPopup.class));
        // The amounts work out as 77,800 − 75,000 − 2,800 = 0, which matches the cancellation test
        // finding nothing paid in money.
        for (String shown : new String[]{number(booked), "Incheon International Airport Terminal 1", "Seoul Station", "KST",
                "3 passengers (adults 3, children 0, infants 0)", "Medium 0, large 0", "인천 12가 3456", "1h 11min",
                "77,800", "-75,000", "-2,800"}) {
            assertTrue(shown + " in " + detail, detail.contains(shown));
        }
    }

    @Test
    public void aTicketIsCancelledWithItsNumberAndMovesToTheHistory() {
        ObjectNode booked = bookCharter(null);
        Activity tickets = tickets(number(booked));
        ticket(tab(tickets, 0), number(booked)).getRootView().findViewById(R.id.cancelReservation).performClick();
        Activity cancel = launcher.follow(TicketCancelActivity.class);
        assertEquals(number(booked), text(cancel, R.id.tv_ticket));
        ((EditText) cancel.findViewById(R.id.et_contract_number)).setText(number(booked).toLowerCase());
        ((RadioGroup) cancel.findViewById(R.id.rg_cancel)).check(R.id.rb_ok);
        // The number was typed in lower case and the cancellation still goes through, so the check
        // ignores case.
        cancel.findViewById(R.id.cv_lookup).performClick();
        Activity done = launcher.follow(TicketCancelFinishActivity.class);

        // Cancelled long before pickup: free; nothing was paid in money, the 2,800 mileage comes back.
        assertEquals(3, booked.path("statusCode").asInt());
        assertEquals(0, booked.path("cancelAmount").asDouble(), 0);
        // The first user's mileage is 3,000 once the 2,800 used on the booking has come back.
        assertEquals(3000, server.data().withArray("users").get(0).path("mileage").asInt());
        done.findViewById(R.id.cv_lookup).performClick();
        launcher.follow(TicketListActivity.class);
        launcher.follow(screen -> ticket(tab(tickets, 1), number(booked)) != null);
        // Moved means present in tab 1 with the ticket_cancel_23 text and gone from tab 0.
        assertEquals(tickets.getString(R.string.ticket_cancel_23), status(ticket(tab(tickets, 1), number(booked))));
        assertNull(ticket(tab(tickets, 0), number(booked)));
    }

    @Test
    public void aFinishedRideIsRatedAndMovesToTheHistoryAsDone() {
        JsonNode ride = ratingPending();
        Activity tickets = tickets(number(ride));
        TextView row = ticket(tab(tickets, 0), number(ride));
        // A server status of 51 shows statuscode5's text, and tapping the status opens the rating
        // screen.
        assertEquals(tickets.getString(R.string.xml_ticket_statuscode5), status(row));
        row.getRootView().findViewById(R.id.status).performClick();
        Activity rate = launcher.follow(RateDriverActivity.class);
        String shown = Launcher.describe(rate);
        assertTrue(shown, shown.contains("Minjun Kim") && shown.contains("2026.12.10") && shown.contains("Seoul Station"));

        ((RatingBar) rate.findViewById(R.id.time_ratingbar)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.safety_ratingbar)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.kindness_ratingbar)).setRating(5);
        ((EditText) rate.findViewById(R.id.editPost)).setText("On time, smooth ride");
        rate.findViewById(R.id.btnConfirm).performClick();
        launcher.follow(TicketListActivity.class);

        // The server's record is now status 5 and holds the review, with the safety bar's 4 under
        // safefyGrade; the history row shows statuscode9's text.
        assertEquals(5, ride.path("statusCode").asInt());
        assertEquals(4, ride.path("review").path("safefyGrade").asInt());
        assertEquals("On time, smooth ride", ride.path("review").path("comments").asText());
        launcher.follow(screen -> ticket(tab(tickets, 1), number(ride)) != null);
        assertEquals(tickets.getString(R.string.xml_ticket_statuscode9), status(ticket(tab(tickets, 1), number(ride))));
        assertNull(ticket(tab(tickets, 0), number(ride)));
    }

    /** A ride saved locally as the app saves one, with this server status. */
    private static void localRide(String receiptNo) {
        // The point is escaped twice, because it is a JSON string inside JSON inside a Java
        // literal; the apostrophes become double quotes through the replace below.
        String point = "{\\\"type\\\":\\\"Point\\\",\\\"coordinates\\\":[126.97,37.55]}";
        String json = ("{'rentReservation':{'receiptNo':'" + receiptNo + "','userId':'U1','serviceCode':'ICN_AIR',"
                + "'departure':'Seoul Station','departureCoord':'" + point + "','destination':'Seoul Station','destinationCoord':'" + point + "',"
                + "'departureYmd':1800000000000,'timeslotCode':25,'regdt':1700000000000,'moddt':1700000000000,"
                + "'isFromAirport':false,'isStandbyReservation':false,'isStandbyConfirm':false,'statusCode':1}}").replace('\'', '"');
        // Parses with the app's JacksonFactory and stores the ride through ReservationDO, with
        // status 1 and no server involved.
        ReservationDO.save(JacksonFactory.create().fromJson(json, RentReservationResponse.class));
    }

    @Test
    public void theUpcomingListDropsTicketsTheServerNoLongerHas() {
        // Left from an earlier run: one the server no longer has, one whose payment is being verified.
        localRide("R20261101000007_GONE");
        localRide("R20261101000008_WAIT");
        // Marks WAIT as having its payment verified, which keeps it in the list although the
        // server lacks it.
        ReservationDO.setPaymentVerify("R20261101000008_WAIT");
        JsonNode ride = ratingPending();
        // Counts the models FirebaseController follows before the list opens, to compare once it
        // has closed.
        int followed = FirebaseController.get().getLinkedModels().size();
        Activity tickets = tickets(number(ride));
        ListView upcoming = tab(tickets, 0);
        // Waits until GONE leaves the upcoming list; its local record is deleted too, while WAIT
        // stays.
        launcher.follow(screen -> ticket(upcoming, "GONE") == null);
        assertNull(ReservationDO.getByReceiptNo("R20261101000007_GONE"));
        assertNotNull(ticket(upcoming, "WAIT"));
        // The history tab, loaded beside it, leaves the upcoming tickets alone.
        assertNotNull(ticket(upcoming, number(ride)));
        // Closed, the list's tabs stop following the user's Firebase node.
        tickets.finish();
        // Lets the finishing list tear down; the followed count must return to its earlier value.
        launcher.follow();
        assertEquals(followed, FirebaseController.get().getLinkedModels().size());
    }
}
