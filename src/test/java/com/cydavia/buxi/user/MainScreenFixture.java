package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import buxi.server.BuxiApiServer;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.common.ui.SimplePopup;
import com.cydavia.buxi.user.reserve.InsuranceCheckPopup;
import com.cydavia.buxi.user.reserve.LocationSearchActivity;
import com.cydavia.buxi.user.reserve.TimePickerPopupActivity;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfo2Popup;
import com.cydavia.buxi.user.reserve.additional.AdditionalReservationInfoPopup;
import com.cydavia.buxi.user.reserve.additional.pay.PaymentPopupActivity;
import com.cydavia.buxi.user.reserve.additional.pay.SelectCouponPopup;
import com.cydavia.buxi.user.reserve.additional.pay.SharingTermsCheckPopup;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** Logged in as the demo user on the booking main screen, with the means to drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemAccountManager.class)
public abstract class MainScreenFixture {
    protected final Launcher launcher = new Launcher();
    protected Activity main;
    protected BuxiApiServer server;
    /** The names the seed's places show on this device (a Korean device shows Korean ones). */
    protected String t1 = "Incheon International Airport Terminal 1";
    protected String seoulStation = "Seoul Station";

    @Before
    public void setUp() throws Exception {
        server = launcher.startServer();
        FirebaseDatabase.clearListeners();
        FirebaseDatabase.reload();
        main = AccountTest.logIn(launcher, "demo@buxi.example", "buxi1234");
        assertEquals(MainActivity.class, main.getClass());
        // The booking screen is bound once the map page has answered.
        launcher.follow(screen -> ((ViewGroup) screen.findViewById(R.id.waypointContainer)).getChildCount() > 0);
    }

    @After
    public void tearDown() {
        launcher.stop();
    }

    /** The user taps this view: unlike performClick, it must be on the screen. */
    protected static void tap(View view) {
        assertTrue(view + " shown", view.isShown());
        view.performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The route row at this place of the header: 0 the start, 2 the end (1 holds the stops). */
    protected TextView row(int index) {
        return ((ViewGroup) main.findViewById(R.id.waypointContainer)).getChildAt(index).findViewById(R.id.addressText);
    }

    protected TextView stop(int index) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.waypointContainer)).getChildAt(1)).getChildAt(index).findViewById(R.id.addressText);
    }

    /** Searches from the row and picks the found place of that name; returns the row's text. */
    protected String pick(int index, String query, String name) {
        return pick(row(index), query, name);
    }

    protected String pick(TextView row, String query, String name) {
        return pick(row, query, name, MainActivity.class);
    }

    /** Searches from this route row and picks the found place of that name, back on the screen of the row. */
    protected String pick(TextView row, String query, String name, Class<? extends Activity> back) {
        tap(row);
        Activity search = launcher.follow(LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.address)).setText(query);
        ListView list = search.findViewById(R.id.listView);
        launcher.follow(screen -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
        ListAdapter found = list.getAdapter();
        for (int i = 1; i < found.getCount(); i++) {
            View place = found.getView(i, null, list);
            if (name.equals(((TextView) place.findViewById(R.id.address_text)).getText().toString())) {
                place.performClick();
                assertEquals(back, launcher.follow(back).getClass());
                return row.getText().toString();
            }
        }
        throw new AssertionError(name + " not found for " + query);
    }

    /**
     * T1 to Seoul Station with the costs shown: the first reserve taps confirm the route and fetch
     * the price master, then the afternoon time with this text is picked (none: the default time),
     * and the last tap shows the costs.
     */
    protected void route(String afternoon) {
        pick(0, "terminal", t1);
        pick(2, "seoul station", seoulStation);
        for (int tap = 0; tap < 3; tap++) {
            if (tap == 2 && afternoon != null) {
                afternoon(afternoon);
            }
            tap(main.findViewById(R.id.btnReserve));
            launcher.follow();
        }
        assertTrue(main.findViewById(R.id.layoutSelectBottom).isShown());
    }

    /** Picks the afternoon slot shown with this text (e.g. "06:00") in the time picker. */
    protected void afternoon(String time) {
        tap(main.findViewById(R.id.btnTime));
        pickAfternoon(time, MainActivity.class);
    }

    /** In the time picker a screen opened, picks the afternoon slot shown with this text; back on that screen. */
    protected void pickAfternoon(String time, Class<? extends Activity> back) {
        Activity picker = launcher.follow(TimePickerPopupActivity.class);
        tap(picker.findViewById(R.id.pm));
        launcher.follow();
        ListView slots = picker.findViewById(R.id.listView);
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            TextView slot = slots.getAdapter().getView(i, null, slots).findViewById(R.id.textView);
            if (slot.getText().toString().contains(time)) {
                slot.performClick();
                launcher.follow(back);
                return;
            }
        }
        throw new AssertionError(time + " not offered");
    }

    /** A sharing ride on that route (afternoon time as for {@link #route}) through its details to the payment screen. */
    protected Activity sharingPayment(String afternoon) {
        route(afternoon);
        tap(main.findViewById(R.id.btnReserveSharing));
        tap(launcher.follow(AdditionalReservationInfoPopup.class).findViewById(R.id.next));
        tap(launcher.follow(AdditionalReservationInfo2Popup.class).findViewById(R.id.confirm));
        tap(launcher.follow(InsuranceCheckPopup.class).findViewById(R.id.confirmInsurance));
        return launcher.follow(PaymentPopupActivity.class);
    }

    /** A sharing ride at the default time, paid by the method with this label (0: the default), every term agreed and the sharing terms accepted. */
    protected void payWith(int method) {
        Activity pay = sharingPayment(null);
        ViewGroup methods = pay.findViewById(R.id.payment_type_container);
        boolean offered = method == 0;
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView name = methods.getChildAt(i).findViewById(R.id.textView);
            if (method != 0 && name != null && pay.getString(method).equals(name.getText().toString())) {
                tap(methods.getChildAt(i));
                offered = true;
            }
        }
        assertTrue(method == 0 ? "" : pay.getString(method) + " offered", offered);
        ((CheckBox) pay.findViewById(R.id.checkbox01)).setChecked(true);
        tap(pay.findViewById(R.id.pay));
        Activity terms = launcher.follow(SharingTermsCheckPopup.class);
        for (int id : new int[]{R.id.terms1, R.id.terms2, R.id.terms3, R.id.confirm}) {
            tap(terms.findViewById(id));
        }
    }

    /**
     * A charter from T1 to Seoul Station for the arrival of this flight (none: no flight), on the
     * payment screen with the seed's ride coupon and mileage taken.
     */
    protected Activity charterBill(String flight) {
        route(null);
        tap(main.findViewById(R.id.btnReserveRental));
        ListView cars = launcher.follow().findViewById(R.id.listView);
        // The first vehicle as shown: its luggage allowance whole on a line of its own, below the persons.
        View car = cars.getChildAt(0);
        TextView luggage = car.findViewById(R.id.maxLuggage);
        int[] luggageAt = new int[2], personsAt = new int[2];
        luggage.getLocationOnScreen(luggageAt);
        car.findViewById(R.id.maxPerson).getLocationOnScreen(personsAt);
        assertTrue(luggage.isShown() && luggage.getLineCount() == 1 && luggageAt[1] > personsAt[1]
                && luggage.getWidth() >= luggage.getPaint().measureText(luggage.getText().toString()));
        tap(car);
        tap(launcher.follow(AdditionalReservationInfoPopup.class).findViewById(R.id.next));
        Activity details = launcher.follow(AdditionalReservationInfo2Popup.class);
        if (flight != null) {
            ((EditText) details.findViewById(R.id.flightNo)).setText(flight);
        }
        tap(details.findViewById(R.id.confirm));
        tap(launcher.follow(InsuranceCheckPopup.class).findViewById(R.id.confirmInsurance));
        Activity pay = launcher.follow(PaymentPopupActivity.class);
        tap(pay.findViewById(R.id.select_coupon));
        ListView coupons = launcher.follow(SelectCouponPopup.class).findViewById(R.id.listView);
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        launcher.follow(PaymentPopupActivity.class);
        tap(pay.findViewById(R.id.layout_useMileage));
        launcher.follow();
        return pay;
    }

    /** That charter (as {@link #charterBill}) booked: every term agreed, paid, complete; its server record. */
    protected ObjectNode bookCharter(String flight) {
        Activity pay = charterBill(flight);
        ((CheckBox) pay.findViewById(R.id.checkbox01)).setChecked(true);
        tap(pay.findViewById(R.id.pay));
        paymentComplete();
        return (ObjectNode) server.data().withArray("reservations").get(0);
    }

    /** The list of the ticket screen's tab (0 upcoming, 1 history). */
    protected static ListView tab(Activity tickets, int page) {
        int pager = tickets.findViewById(R.id.pager).getId();
        return ((FragmentActivity) tickets).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + page).getView().findViewById(R.id.listView);
    }

    /** A ticket's number: its receipt number's part after "_". */
    protected static String number(JsonNode reservation) {
        return reservation.path("receiptNo").asText().split("_")[1];
    }

    /** The payment-complete popup: its OK closes the booking screens back to the main screen. */
    protected void paymentComplete() {
        Activity done = launcher.follow(SimplePopup.class);
        assertEquals(done.getString(R.string.xml_payment_25), text(done, R.id.mTitle));
        tap(done.findViewById(R.id.confirm));
        assertEquals(MainActivity.class, launcher.follow().getClass());
    }

    /** Fills the card form (a test holder, CVV 123) with this number, valid until month of yearsOn from now, and sends it. */
    protected static void fillCardForm(Activity form, String number, String month, int yearsOn) {
        ((EditText) form.findViewById(R.id.cardNumEditText)).setText(number);
        ((EditText) form.findViewById(R.id.monthEditText)).setText(month);
        int year = Calendar.getInstance().get(Calendar.YEAR) + yearsOn;
        ((EditText) form.findViewById(R.id.yearEditText)).setText(String.format("%02d", year % 100));
        ((EditText) form.findViewById(R.id.firstName)).setText("Demo");
        ((EditText) form.findViewById(R.id.lastName)).setText("User");
        ((EditText) form.findViewById(R.id.cvvEditText)).setText("123");
        tap(form.findViewById(R.id.confirm));
    }

    /** Runs script in the map page, as the user's finger or a look at what it shows. */
    protected Object page(String script) {
        return ((SystemWebView) Shadow.extract(webView(main.findViewById(R.id.mapWrapper)))).run(script);
    }

    /** The web view in this view, or null. */
    protected static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
