package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;

import buxi.server.BackOffice;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.common.util.Util;
import com.cydavia.buxi.user.rate.RateDriverActivity;
import com.cydavia.buxi.user.ticket.TaxiLocationActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;

/** The background: a booked ride's changes on the server arrive as pushes; the device's token reaches the server. */
public class PushTest extends MainScreenFixture {

    /** The latest notification once one with this title shows. */
    private Notification notification(String title) {
        launcher.follow(screen -> !launcher.notifications().isEmpty()
                && title.equals(launcher.notifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        return launcher.notifications().get(0);
    }

    @Test
    public void aBookedRidesChangesArriveAsPushesThatOpenItsScreens() throws Exception {
        ObjectNode booked = bookCharter(null);
        String receiptNo = booked.path("receiptNo").asText();

        // The dispatch assigns the seed's driver and car: the notification's tap opens the tickets.
        ObjectNode seeded = null;
        for (JsonNode ride : server.data().withArray("reservations")) {
            seeded = "R20261202000001_PSLA".equals(ride.path("receiptNo").asText()) ? (ObjectNode) ride : seeded;
        }
        ObjectNode driven = seeded.deepCopy().retain("driver", "vehicle");
        BackOffice.change(server, receiptNo, r -> r.put("statusCode", 2).put("drivingId", "D-PUSH")
                .setAll(driven));
        Notification assigned = notification("Your car is assigned");
        assertEquals("Carnival Limousine 서울 32바 1234, driver Minjun Kim", assigned.extras.getString(Notification.EXTRA_TEXT));
        launcher.tap(assigned);
        launcher.follow(TicketListActivity.class);

        // The car leaves: the tap opens the taxi's screen for this ride.
        BackOffice.change(server, receiptNo, r -> r.put("statusCode", 21).put("getindt", System.currentTimeMillis()));
        launcher.tap(notification("Your car is on its way"));
        Activity taxi = launcher.follow(TaxiLocationActivity.class);
        assertEquals(receiptNo, Util.getStringArg(taxi, "ARG_RECEIPT_NO"));

        // The user leaves the app; the ride ends: the tap brings it back on the driver's rating.
        launcher.home();
        BackOffice.change(server, receiptNo, r -> r.put("statusCode", 22).put("getoffdt", System.currentTimeMillis()));
        launcher.tap(notification("Your ride has ended"));
        Activity rate = launcher.follow(RateDriverActivity.class);
        String shown = Launcher.describe(rate);
        assertTrue(shown, shown.contains("Minjun Kim") && shown.contains("Seoul Station"));
    }

    @Test
    public void theTokenTheSystemGaveTheAppIsRegisteredForTheUser() {
        // The system's token reached the app at install (onNewToken); the login's registration sent it.
        String token = Prefs.getString("fcmId", null);
        assertNotNull(token);
        JsonNode devices = server.data().withArray("users").get(0).path("devices");
        assertEquals(1, devices.size());
        assertEquals(token, devices.get(0).path("deviceId").asText());
        assertEquals(2, devices.get(0).path("os").asInt());
    }
}
