/*
 * Drives the booking screens from the main activity. launcher.follow advances to the next screen
 * and can check its class, while server holds the backend data as JSON that the tests read and
 * edit. The charter test pays a bill entirely with a coupon and mileage, then checks the
 * reservation, the local records and the user's coupon and mileage on the server. The sharing
 * tests pick a time with route and pass through sharingDetails to reach the flight, terms,
 * closed-slot and full-slot cases.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.account.TermNewDetailActivity;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.common.database.TemporarySavedReservationDO;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;
import com.cydavia.buxi.user.common.util.TimeUtil;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopup;
import com.cydavia.buxi.user.reserve.UseStandbyCheckPopup;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfo2Popup;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfoPopup;
import com.cydavia.buxi.user.reserve.additional.FlightInfoPopup;
import com.cydavia.buxi.user.reserve.additional.OtherTimeInfoPopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.SharingTermsCheckPopup;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Booking from the main screen: the reservation details, the payment screen and the completion. */
public class BookingTest extends MainScreenFixture {

    /** From the route's sharing button to the second details popup. */
    private Activity sharingDetails() {
        main.findViewById(R.id.btnReserveSharing).performClick();
        // The first details popup must be the screen that opens; the screen after its next button
        // is returned unchecked, because a closed or full slot opens a different popup there.
        launcher.follow(AdditionalReservationInfoPopup.class).findViewById(R.id.next).performClick();
        return launcher.follow();
    }

    private JsonNode demoUser() {
        // The seeded user is looked up by userId on every call, so the node returned reflects
        // changes made by the booking.
        for (JsonNode user : server.data().withArray("users")) {
            if ("U1".equals(user.path("userId").asText())) {
                return user;
            }
        }
        throw new AssertionError("no demo user");
    }

    @Test
    public void aCharterPaidByCouponAndMileageIsCompleteOnTheServer() {
        Activity pay = charterBill(null);
        // The coupon (75,000 won) leaves 2,800 of the 77,800: mileage takes no more than that.
        String bill = Launcher.describe(pay);
        // The whole screen text serves as the assertion message, showing what was on screen if the
        // check fails; 77,800 less 75,000 is 2,800, which the mileage covers, so the total is 0.
        assertTrue(bill, bill.contains("(2,800/3,000)") && bill.contains("Total\n  0.00"));
        ((CheckBox) pay.findViewById(R.id.checkbox01)).setChecked(true);
        pay.findViewById(R.id.pay).performClick();

        paymentComplete();

        JsonNode reservation = server.data().withArray("reservations").get(0);
        // A paid reservation is stored on the server with statusCode 1.
        assertEquals(1, reservation.path("statusCode").asInt());
        // The insured person is the account's holder.
        assertEquals("Demo User", reservation.path("actualUserRealName").asText());
        // The reservation is also kept on the phone under its receipt number, and no unfinished
        // reservation remains.
        assertNotNull(ReservationDO.getByReceiptNo(reservation.path("receiptNo").asText()));
        assertTrue(UncompleteReservationDO.list().isEmpty());
        // After paying, the first coupon's useStatus is 3.
        assertEquals(3, demoUser().withArray("userCoupons").get(0).path("useStatus").asInt());
        // The 3,000 mileage less the 2,800 spent leaves 200.
        assertEquals(200, demoUser().path("mileage").asInt());
    }

    @Test
    public void theFlightIsCheckedAndSharingNeedsEveryTerm() {
        // The count is taken before the flow so the end can check that nothing was added.
        int seeded = server.data().withArray("reservations").size();
        route("02:00");
        Activity details = sharingDetails();
        EditText flight = details.findViewById(R.id.flightNo);
        flight.setText("KE999");
        details.findViewById(R.id.checkFlightNo).performClick();
        launcher.follow();
        assertEquals(details.getString(R.string.toast_cannot_find_flight), AccountTest.message());
        // OZ102 lands at 15:10, after the 14:00 pickup: the check shows the flight against it, next refuses.
        flight.setText("OZ102");
        details.findViewById(R.id.checkFlightNo).performClick();
        Activity info = launcher.follow(FlightInfoPopup.class);
        assertEquals("OZ102", text(info, R.id.flightNo));
        // Closing the flight popup returns to the second details popup.
        info.finish();
        launcher.follow(AdditionalReservationInfo2Popup.class);
        details.findViewById(R.id.confirm).performClick();
        launcher.follow();
        assertEquals(details.getString(R.string.flight_check_01), AccountTest.message());
        // With the flight number cleared, confirm passes the check and leads on to the insurance
        // popup.
        flight.setText("");
        details.findViewById(R.id.confirm).performClick();
        launcher.follow(InsuranceCheckPopup.class).findViewById(R.id.confirmInsurance).performClick();

        Activity pay = launcher.follow(PaymentPopupActivity.class);
        // The pickup time is shown in Korean time, as labelled, whatever the phone's zone.
        assertTrue(Launcher.describe(pay).contains("KST \nPM 02:00"));
        pay.findViewById(R.id.pay).performClick();
        launcher.follow();
        // Paying without ticking the agreement only shows the toast and keeps the payment screen.
        assertEquals(pay.getString(R.string.toast_agree_term), AccountTest.message());
        // The rental terms: their page shows without the loading dialog once loaded, also when
        // the address redirects, and closed they tick the agreement.
        pay.findViewById(R.id.seeTerm).performClick();
        Activity rental = launcher.follow(TermNewDetailActivity.class);
        WebView page = rental.findViewById(R.id.web);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The page client is driven by hand: onPageStarted shows the loading dialog, and
        // onPageFinished must close it even for an address other than the one loaded.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(page, "https://www.rental-terms.example/terms/rental/en");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        rental.finish();
        launcher.follow(PaymentPopupActivity.class);
        // Closing the terms page has already ticked the box; setting it again keeps it ticked.
        assertTrue(((CheckBox) pay.findViewById(R.id.checkbox01)).isChecked());
        ((CheckBox) pay.findViewById(R.id.checkbox01)).setChecked(true);
        pay.findViewById(R.id.pay).performClick();
        Activity terms = launcher.follow(SharingTermsCheckPopup.class);
        // Only the first term is ticked before confirm; the popup is then closed by hand, and the
        // payment screen comes back.
        terms.findViewById(R.id.terms1).performClick();
        terms.findViewById(R.id.confirm).performClick();
        terms.finish();
        // Terms left unchecked book nothing.
        assertEquals(PaymentPopupActivity.class, launcher.follow().getClass());
        // The count matches the start, so nothing was booked.
        assertEquals(seeded, server.data().withArray("reservations").size());
    }

    @Test
    public void aClosedSlotOffersOtherTimes() {
        // 18:00 (the picker shows the slots in Korean time, whatever the phone's zone) is closed at
        // Incheon: the open times around it are offered.
        route("06:00");
        // For this slot, next on the details leads to OtherTimeInfoPopup instead of the second
        // details popup.
        assertEquals(OtherTimeInfoPopup.class, sharingDetails().getClass());
    }

    @Test
    public void aFullSlotOffersStandby() {
        // 17:00 is full once three seats are booked in it.
        route("05:00");
        main.findViewById(R.id.btnReserveSharing).performClick();
        Activity details = launcher.follow(AdditionalReservationInfoPopup.class);
        TemporarySavedReservationDO ride = TemporarySavedReservationDO.findByUserId("U1");
        // The three added reservations copy the saved ride's service code, day and timeslot, so
        // they land in its slot; statusCode 1 is what a paid booking gets in the charter test.
        long day = TimeUtil.getCalendar(ride.getYear(), ride.getMonth(), ride.getDay(), 1).getTimeInMillis();
        for (int i = 0; i < 3; i++) {
            server.data().withArray("reservations").addObject().put("serviceCode", ride.getServiceCode())
                    .put("departureYmd", day).put("timeslotCode", ride.getTimeSlot()).put("statusCode", 1);
        }
        // The reservations are added before next is pressed, so the availability check already
        // sees the slot full.
        details.findViewById(R.id.next).performClick();
        assertEquals(UseStandbyCheckPopup.class, launcher.follow().getClass());
    }
}
