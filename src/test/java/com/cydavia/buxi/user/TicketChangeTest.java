/*
 * Drives the ticket screens from the main screen against the server's data, clicking views and
 * waiting through the launcher as a user would. A new charter booking is changed in time and
 * destination, a seeded finished ride's receipt is checked in its popup and on the web page that
 * the print button opens, and a seeded ride's extra fee is first refused by the card gateway and
 * then paid. Helpers find a ride in the server's reservations by receipt number and find a ticket
 * row in a list tab by its shown number. The static gateway flag is shared by every test, so it is
 * put back after each one.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import buxi.server.BuxiApiServer;
import buxi.server.PaymentwallGateway;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentwallActivity;
import com.cydavia.buxi.user.ticket.ChangeReservationActivity;
import com.cydavia.buxi.user.ticket.ExtraPayPopup;
import com.cydavia.buxi.user.ticket.LocationSelectActivity;
import com.cydavia.buxi.user.ticket.ReceiptPopup;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** A booked ride changed in time and place; a done ride's receipt; a driven ride's extra fee refused and paid. */
public class TicketChangeTest extends MainScreenFixture {

    /**
     * Runs after every test, so the extra-fee test turning payments on cannot leak into later
     * tests. The refusal path at the start of that test relies on the flag being false.
     */
    @After
    public void declineAgain() {
        PaymentwallGateway.pays = false;
    }

    /** The seed's ride of this receipt number. */
    private ObjectNode seeded(String receiptNo) {
        // Walks the live reservations array of the server's data, so the returned node is the one
        // the server edits; for example, fee(ride) later reads 0 and then 2 from the same node.
        for (JsonNode ride : server.data().withArray("reservations")) {
            if (receiptNo.equals(ride.path("receiptNo").asText())) {
                return (ObjectNode) ride;
            }
        }
        // A receipt number missing from the seed fails here, instead of returning null and failing
        // later on a path call.
        throw new AssertionError(receiptNo + " not in the seed");
    }

    /** The row of the ticket with this number in the list, or null. */
    private static View row(ListView list, String number) {
        // Each row is built anew from the adapter with no view to reuse, so every lookup reflects
        // the adapter's current data. The first row whose ticketCode text equals number wins, and
        // null means the tab does not show it yet, which the follow predicates poll for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (number.equals(((TextView) row.findViewById(R.id.ticketCode)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Reads a text view of a freshly built row, so repeated calls see updates such as the changed
     * destination.
     */
    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the tickets with the main screen's button; waits for the tab to show this ticket. */
    private Activity tickets(int page, String number) {
        main.findViewById(R.id.btnTicketList).performClick();
        Activity tickets = launcher.follow(TicketListActivity.class);
        // Re-runs the row lookup until the given tab lists the ticket, so callers get a list that
        // already shows it.
        launcher.follow(screen -> row(tab(tickets, page), number) != null);
        return tickets;
    }

    /** Runs script in the web map page of this screen (the web view in its map container). */
    private static Object mapPage(Activity screen, String script) {
        // Shadow.extract returns the shadow of the web view inside the map container, and run
        // evaluates the script in that page. The count script evaluates to a string such as "2
        // markers, 1 line", which the tests compare directly.
        return ((SystemWebView) Shadow.extract(webView(screen.findViewById(R.id.map)))).run(script);
    }

    @Test
    public void aBookedRideIsChangedInTimeAndPlace() {
        // The returned node is the server's record of the booking, which the later asserts read
        // after each server update.
        ObjectNode booked = bookCharter("KE17");
        assertEquals("KE17", booked.path("flightNo").asText());
        Activity tickets = tickets(0, number(booked));
        row(tab(tickets, 0), number(booked)).findViewById(R.id.changeReservation).performClick();
        Activity change = launcher.follow(ChangeReservationActivity.class);
        assertEquals("KE17", text(change, R.id.flightNo));
        // The web map answered: the ride's route and its two ends are drawn.
        assertEquals("2 markers, 1 line", mapPage(change, "Object.keys(markers).length + ' markers, ' + Object.keys(lines).length + ' line'"));

        // Nothing edited: nothing is sent.
        long modified = booked.path("moddt").asLong();
        // With nothing edited, the footer only shows the no_change message; the unchanged moddt
        // shows that no update reached the server.
        change.findViewById(R.id.footer).performClick();
        launcher.follow();
        assertEquals(change.getString(R.string.no_change), AccountTest.message());
        assertEquals(modified, booked.path("moddt").asLong());

        // The time: 15:00 that day (slot 31), the map's route and places through the location screen.
        change.findViewById(R.id.layout_time).performClick();
        pickAfternoon("03:00", ChangeReservationActivity.class);
        change.findViewById(R.id.mapClick).performClick();
        Activity select = launcher.follow(LocationSelectActivity.class);
        // Its web map too: the route from start to end.
        assertEquals("2 markers, 1 line", mapPage(select, "Object.keys(markers).length + ' markers, ' + Object.keys(lines).length + ' line'"));
        // The address picked here becomes the new destination, as the Myeongdong destination and
        // its coordinates asserted below show.
        pick(((ViewGroup) select.findViewById(R.id.waypointContainer)).getChildAt(2).findViewById(R.id.addressText),
                "myeongdong", "Myeongdong", LocationSelectActivity.class);
        // The first tap confirms the route, the second hands it back.
        select.findViewById(R.id.btnReserve).performClick();
        launcher.follow();
        select.findViewById(R.id.btnReserve).performClick();
        launcher.follow(ChangeReservationActivity.class);
        assertEquals(change.getString(R.string.location_set_in_change), AccountTest.message());

        // The change is sent only now. The server's record then holds timeslot 31, the new
        // destination and coordinates, status 1 unchanged and the flight number kept.
        change.findViewById(R.id.footer).performClick();
        launcher.follow(TicketListActivity.class);
        assertEquals(change.getString(R.string.reservation_changed), AccountTest.message());
        assertEquals(31, booked.path("timeslotCode").asInt());
        assertEquals("Myeongdong", booked.path("destination").asText());
        assertTrue(booked.path("destinationCoord").asText(), booked.path("destinationCoord").asText().contains("126.9826,37.5636"));
        assertEquals(1, booked.path("statusCode").asInt());
        assertEquals("KE17", booked.path("flightNo").asText());

        // The ticket follows.
        launcher.follow(screen -> "Myeongdong".equals(shown(row(tab(tickets, 0), number(booked)), R.id.destination)));
        // The 15:00 pickup shows as "03:00" in the row, as the afternoon pick above entered it.
        String time = shown(row(tab(tickets, 0), number(booked)), R.id.startDate);
        assertTrue(time, time.contains("03:00"));
    }

    @Test
    public void aDoneRideShowsItsReceiptAndHandsItsPageToTheBrowser() throws Exception {
        JsonNode done = seeded("R20261203000003_HMZB");
        // Tab 1 lists finished rides, so the done ride is looked for there rather than in tab 0.
        Activity tickets = tickets(1, number(done));
        row(tab(tickets, 1), number(done)).findViewById(R.id.status).performClick();
        Activity receipt = launcher.follow(ReceiptPopup.class);
        // The fare and the paid extra fee for a passenger: 38,800 + 10,000 won with 10% tax in it.
        assertEquals(done.path("receiptNo").asText(), text(receipt, R.id.receiptNo));
        assertEquals("Incheon International Airport Terminal 1", text(receipt, R.id.departure));
        assertEquals("Seoul Station", text(receipt, R.id.destination));
        // The total of 48,800 is 38,800 plus 10,000; with 10% tax inside it, 48,800 / 1.1 =
        // 44,363.6, which is shown as 44,364, and the remaining 4,436 is the tax.
        assertEquals("44,364", text(receipt, R.id.payBasic));
        assertEquals("4,436", text(receipt, R.id.tax));
        assertEquals("48,800", text(receipt, R.id.payTotal));

        receipt.findViewById(R.id.print).performClick();
        // Peeks at the intent that the print tap started, without removing it from the queue of
        // started activities.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(receipt.getString(R.string.buxi_home) + "receipt?receiptNo=" + done.path("receiptNo").asText(), browser.getDataString());
        launcher.follow();
        // The web home's receipt page, served by the stand-in server.
        String page;
        // The browser's path, minus its leading slash, and its query are appended to the test
        // server's base URL, so the test fetches the same receipt page that the intent names.
        try (InputStream in = new URL(server.getBaseUrl() + "/" + browser.getData().getPath().substring(1) + "?"
                + browser.getData().getQuery()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page must carry the receipt number, the pickup time in KST, the destination and all
        // three amounts in KRW.
        for (String line : new String[]{"R20261203000003_HMZB", "2026-12-08 15:00 KST", "Seoul Station", "44,364 KRW", "4,436 KRW", "48,800 KRW"}) {
            assertTrue(line + " in " + page, page.contains(line));
        }
    }

    /** The seed's driven ride's extra fee: its ticket's pay button, the fee's popup, the foreign card's form. */
    private Activity extraFeeCardForm(Activity tickets, String number) {
        // The pay button shows only while the fee is unpaid; after payment the last test waits for
        // it to become GONE.
        View row = row(tab(tickets, 0), number);
        assertEquals(View.VISIBLE, row.findViewById(R.id.payment).getVisibility());
        row.findViewById(R.id.payment).performClick();
        Activity popup = launcher.follow(ExtraPayPopup.class);
        String shown = Launcher.describe(popup);
        assertTrue(shown, shown.contains("One more large suitcase than booked") && shown.contains(number));
        ViewGroup methods = popup.findViewById(R.id.payment_type_container);
        // Clicks each method row whose label equals the paygate string; rows without a textView
        // child are skipped.
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView name = methods.getChildAt(i).findViewById(R.id.textView);
            if (name != null && popup.getString(R.string.paygate).equals(name.getText().toString())) {
                methods.getChildAt(i).performClick();
            }
        }
        popup.findViewById(R.id.pay).performClick();
        return launcher.follow(PaymentwallActivity.class);
    }

    /** The ride's extra fee's state on the server: 0 unpaid, 2 paid. */
    private static int fee(JsonNode ride) throws Exception {
        // extraPayPriceXml holds a JSON array as text, and only its first fee's statusCode is
        // read.
        return BuxiApiServer.JSON.readTree(ride.path("extraPayPriceXml").asText()).get(0).path("statusCode").asInt();
    }

    @Test
    public void anExtraFeeIsRefusedByTheCardThenPaid() throws Exception {
        JsonNode ride = seeded("R20261205000002_KTRV");
        Activity tickets = tickets(0, number(ride));

        // With the flag false, the gateway refuses the card, and the app shows pay_error_01
        // followed by the code in brackets.
        fillCardForm(extraFeeCardForm(tickets, number(ride)), "4242424242424242", "12", 2);
        Activity failed = launcher.follow(SimplePopup.class);
        assertEquals(failed.getString(R.string.pay_error_01) + "[3102]", text(failed, R.id.content));
        failed.findViewById(R.id.confirm).performClick();
        // Backs out of the card form and the fee popup to the list; nothing was charged, so the
        // fee stays at 0.
        launcher.follow(PaymentwallActivity.class).onBackPressed();
        launcher.follow(ExtraPayPopup.class).onBackPressed();
        launcher.follow(TicketListActivity.class);
        assertEquals(0, fee(ride));

        // The same card now goes through; declineAgain resets the flag after the test.
        PaymentwallGateway.pays = true;
        fillCardForm(extraFeeCardForm(tickets, number(ride)), "4242424242424242", "12", 2);
        Activity paid = launcher.follow(SimplePopup.class);
        assertEquals(paid.getString(R.string.xml_payment_25), text(paid, R.id.mTitle));
        paid.findViewById(R.id.confirm).performClick();
        launcher.follow(TicketListActivity.class);
        // The app completed the fee on the server, which told the list: the pay button is gone.
        assertEquals(2, fee(ride));
        // The first recorded charge uses the receipt number with the suffix _E001 as its merchant
        // order id.
        JsonNode charge = server.data().withArray("paymentwallCharges").get(0);
        assertEquals("R20261205000002_KTRV_E001", charge.path("merchantOrderId").asText());
        // Waits for a freshly built row to hide its pay button; the ticket itself stays in tab 0.
        launcher.follow(screen -> row(tab(tickets, 0), number(ride)).findViewById(R.id.payment).getVisibility() == View.GONE);
        assertNotNull(row(tab(tickets, 0), number(ride)));
    }
}
