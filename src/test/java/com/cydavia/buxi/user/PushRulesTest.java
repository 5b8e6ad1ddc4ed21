package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import buxi.server.Pushes;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.common.util.SharedPref;
import com.cydavia.buxi.user.rate.RateDriverActivity;
import com.cydavia.buxi.user.ticket.ExtraPayPopup;
import com.cydavia.buxi.user.ticket.TaxiLocationActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The push types' table (BuxiFirebaseMessagingService.onMessageReceived), each push sent by the
 * server to the demo user's token and handed to the app by the launcher: the screen a
 * notification's tap opens and its extras, and what the app does in front instead.
 */
public class PushRulesTest extends MainScreenFixture {
    /** The seed's rides: driven and waiting for its rating; driven with an unpaid extra fee. */
    private static final String RATED = "R20261202000001_PSLA";
    private static final String EXTRA_FEE = "R20261205000002_KTRV";
    private static final String UNKNOWN = "R20261101000009_NONE";

    /** Sends a push of this type (null: none) about this ride (null: none) and waits for the app to settle. */
    private void push(String type, String receiptNo) {
        Map<String, String> data = new LinkedHashMap<>();
        if (type != null) {
            data.put("pushType", type);
        }
        if (receiptNo != null) {
            data.put("pushArg", receiptNo);
        }
        data.put("title", "type " + type + " " + receiptNo);
        data.put("message", "about " + receiptNo);
        Pushes.send(server, "U1", data);
        launcher.follow();
    }

    /** The intent the notification of that push would start on a tap; null when none shows. */
    private Intent tapIntent(String type, String receiptNo) {
        for (Notification shown : launcher.notifications()) {
            if (("type " + type + " " + receiptNo).equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                return shadowOf(shown.contentIntent).getSavedIntent();
            }
        }
        return null;
    }

    private void assertTap(String type, String receiptNo, Class<? extends Activity> screen, String extra, Object value) {
        Intent tap = tapIntent(type, receiptNo);
        assertEquals("type " + type, screen.getName(), tap.getComponent().getClassName());
        if (extra != null) {
            assertEquals("type " + type, value, tap.getExtras().get(extra));
        }
    }

    /** The tickets (they store the user's rides here), until this ride is stored. */
    private void known(String receiptNo) {
        main.findViewById(R.id.btnTicketList).performClick();
        launcher.follow(TicketListActivity.class);
        launcher.follow(screen -> ReservationDO.getByReceiptNo(receiptNo) != null);
    }

    @Test
    public void aKnownRidesNotificationsOpenTheTicketsOrTheTaxi() {
        known(RATED);
        push("1", RATED);
        assertTap("1", RATED, TicketListActivity.class, null, null);
        push("5", RATED);
        assertTap("5", RATED, TicketListActivity.class, null, null);
        push("3", RATED);
        assertTap("3", RATED, TaxiLocationActivity.class, "ARG_RECEIPT_NO", RATED);
        push("2", RATED);
        assertTap("2", RATED, TaxiLocationActivity.class, "ARG_RECEIPT_NO", RATED);
        // Five minutes before: the taxi of the ride the departure named.
        push("4", null);
        assertTap("4", null, TaxiLocationActivity.class, "ARG_RECEIPT_NO", RATED);
        // The rental accepted forgets the driver called; the start screen opens, as for a push of no type.
        SharedPref.setCallindriverId(main, "DR1");
        push("11", null);
        assertTap("11", null, StartupActivity.class, null, null);
        assertNull(SharedPref.getCallingDriverId(main));
        push(null, null);
        assertTap(null, null, StartupActivity.class, null, null);
    }

    @Test
    public void aRideUnknownHereFallsBackToTheTicketsOrTheStart() {
        push("2", UNKNOWN);
        assertTap("2", UNKNOWN, TicketListActivity.class, null, null);
        push("4", null);
        assertTap("4", null, TicketListActivity.class, null, null);
        assertNull(Prefs.getString("last_receiptNo", null));
        launcher.home();
        push("6", UNKNOWN);
        assertTap("6", UNKNOWN, StartupActivity.class, null, null);
        push("10", UNKNOWN);
        assertTap("10", UNKNOWN, StartupActivity.class, null, null);
    }

    @Test
    public void inFrontTheEndAndTheExtraFeesOpenTheirScreensWithoutNotification() {
        known(EXTRA_FEE);
        push("8", EXTRA_FEE);
        String fee = Launcher.describe(launcher.follow(ExtraPayPopup.class));
        assertTrue(fee, fee.contains("One more large suitcase than booked"));
        push("81", EXTRA_FEE);
        Activity paid = launcher.follow(SimplePopup.class);
        assertEquals(paid.getString(R.string.xml_payment_25), text(paid, R.id.mTitle));
        push("6", EXTRA_FEE);
        assertEquals(EXTRA_FEE, launcher.follow(RateDriverActivity.class).getIntent().getStringExtra("receiptNo"));
        // A cancellation in front changes nothing on the screen.
        push("10", EXTRA_FEE);
        assertEquals(RateDriverActivity.class, launcher.follow().getClass());
        assertTrue(launcher.notifications().isEmpty());
    }

    @Test
    public void inTheBackgroundTheEndAndTheExtraFeesAreNotifications() {
        known(EXTRA_FEE);
        launcher.home();
        push("6", EXTRA_FEE);
        assertTap("6", EXTRA_FEE, RateDriverActivity.class, "receiptNo", EXTRA_FEE);
        push("8", EXTRA_FEE);
        assertTap("8", EXTRA_FEE, TicketListActivity.class, "ARG_EXTRA_PAY_NEED", EXTRA_FEE);
        push("81", EXTRA_FEE);
        assertTap("81", EXTRA_FEE, TicketListActivity.class, "ARG_EXTRA_PAY_COMPLETE", true);
        push("10", EXTRA_FEE);
        assertTap("10", EXTRA_FEE, TicketListActivity.class, null, null);
        assertEquals(TicketListActivity.class, launcher.follow().getClass());
    }

    @Test
    public void aPushWithoutTitleOrMessageShowsNothing() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("pushType", "5");
        data.put("pushArg", RATED);
        Pushes.send(server, "U1", data);
        launcher.follow();
        assertTrue(launcher.notifications().isEmpty());
    }
}
