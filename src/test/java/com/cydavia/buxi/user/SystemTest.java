package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What reaches the app from the system rather than a tap: a dynamic link, the install referrer, the
 * location permission's dialogs, and the marketing events and screen hits the app reports.
 */
public class SystemTest extends MainScreenFixture {

    /** What the Singular stand-in was handed (its log lines), in order. */
    private static List<String> singular() {
        return ShadowLog.getLogsForTag("Singular").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The dialog on top of the screen: its message, after checking it is showing. */
    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aDynamicLinkForcesItsBusinessCodeOnTheBooking() {
        // The link opens the app anew: splash, then the auto-login back to the same main screen.
        launcher.openLink("https://www.company.example/app?type=reserve&businessCode=HANA-TRAVEL");
        assertEquals(main, launcher.follow(MainActivity.class));
        ObjectNode booked = bookCharter(null);
        assertEquals("HANA-TRAVEL", booked.path("businessCode").asText());
    }

    @Test
    public void theInstallReferrerReachesSingular() {
        launcher.installReferrer("utm_source=partner&utm_medium=qr");
        assertTrue(singular().toString(), singular().contains(
                "install broadcast com.android.vending.INSTALL_REFERRER referrer=utm_source=partner&utm_medium=qr"));
    }

    @Test
    public void theLocationPermissionIsAskedDeniedThenGrantedAndTheMapMovesToTheDevice() {
        System.setProperty("permission.answer", "deny");
        try {
            main.findViewById(R.id.goMyLocation).performClick();
            launcher.follow();
            AlertDialog reason = dialog();
            assertTrue(message(reason), message(reason).contains(main.getString(R.string.term_location_01)));
            reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The system's dialog (the launcher) denies: the app offers its settings.
            launcher.follow();
            AlertDialog settings = dialog();
            assertTrue(message(settings), message(settings).endsWith(main.getString(R.string.go_to_setting_dialog_location_content)));
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            launcher.follow();
        } finally {
            System.clearProperty("permission.answer");
        }
        // The next tap asks the system again (the reason was noticed once), which now grants; the map goes
        // to the device's fix (Launcher: device.location).
        main.findViewById(R.id.goMyLocation).performClick();
        launcher.follow();
        assertEquals(37.5560, ((Number) page("camera.latitude")).doubleValue(), 1e-6);
        assertEquals(126.9723, ((Number) page("camera.longitude")).doubleValue(), 1e-6);
        // The start row names the place there (the server's nearest address).
        assertEquals("405 Hangang-daero, Yongsan-gu, Seoul", row(0).getText().toString());
    }

    @Test
    public void theLoginAndTheBookingReachSingularAndTheirScreensReachAnalytics() {
        // Analytics' own log (FA) tells the screens it takes.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        bookCharter(null);
        List<String> sent = singular();
        for (String event : new String[]{"event login {\"type\":\"email_login\"}", "event journey_search",
                "event booktype_complete {\"type\":\"charter_complete\"}", "event information_insert",
                "event book_complete {\"coupon_use\":true,\"mileage_use\":true,\"lpoint_use\":false}"}) {
            assertTrue(event + " in " + sent, sent.contains(event));
        }
        List<String> screens = ShadowLog.getLogsForTag("FA").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("Setting current screen")).collect(Collectors.toList());
        for (String screen : new String[]{"위치검색, LocationSearchActivity", "추가정보팝업, AdditionalReservationInfoPopup",
                "결제하기팝업, PaymentPopupActivity"}) {
            assertTrue(screen + " in " + screens, screens.contains("Setting current screen to name, class: " + screen));
        }
    }
}
