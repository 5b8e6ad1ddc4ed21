/*
 * Drives the booking main screen end to end through the fixture. Taps and searches act on the
 * activity, and launcher.follow() lets the resulting work and screen changes settle before the
 * assertions read views, the map page's script state or the message shown. Most tests build a
 * route with pick, using row 0 for the start and row 2 for the end, then tap the reserve button
 * several times, because each tap moves the screen one stage on: confirm the route, show the route
 * result, then show the costs. The history test saves past rides through ride before it opens the
 * search, so the history list contains them.
 */
package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cydavia.buxi.core.protocol.RentReservationResponse;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.account.AccountTest;
import com.cydavia.buxi.user.common.database.ReservationDO;
import com.cydavia.buxi.user.people.PeopleActivity;
import com.cydavia.buxi.user.reserve.LocationSearchActivity;
import com.cydavia.buxi.user.reserve.TimePickerPopupActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The booking main screen: map, location search, date and time, passengers, cost and zone. */
public class MainScreenTest extends MainScreenFixture {
    @Test
    public void mainScreenOpensTheMenuAndTheTickets() {
        tap(main.findViewById(R.id.menu));
        DrawerLayout drawer = main.findViewById(R.id.activity_main);
        // The wait ends once the drawer reports open, and the returned screen must still be main,
        // so opening the menu starts no other activity.
        assertTrue(launcher.follow(screen -> drawer.isDrawerOpen(Gravity.START)) == main && drawer.isDrawerOpen(Gravity.START));
        // Back closes the drawer first, and follow lets that settle before the ticket button is
        // tapped.
        main.onBackPressed();
        launcher.follow();

        tap(main.findViewById(R.id.btnTicketList));
        // follow with a class returns the screen of that class that the tap opened, so the assert
        // checks which activity came up.
        assertEquals(TicketListActivity.class, launcher.follow(TicketListActivity.class).getClass());
    }

    @Test
    public void searchSetsStartAndEnd() {
        // pick returns the name the row shows after the result is chosen; row 0 is the start and
        // row 2 the end, with the stops' container between them.
        assertEquals("Incheon International Airport Terminal 1", pick(0, "terminal", "Incheon International Airport Terminal 1"));
        assertEquals("Seoul Station", pick(2, "seoul station", "Seoul Station"));
        // The start has its marker; the end, still focused, is the pin in the map's centre.
        assertEquals(1, ((Number) page("Object.keys(markers).length")).intValue());

        // A pan of the user's names the place under the new centre.
        page("drag(-3000, 0)");
        // follow lets the naming of the new centre finish before the end row is read.
        launcher.follow();
        // The end row now holds a different, non-empty name, so the pan replaced the picked place
        // rather than clearing it.
        assertNotEquals("Seoul Station", row(2).getText().toString());
        assertTrue(row(2).getText().length() > 0);
    }

    @Test
    public void routeWithTimeAndPassengersShowsTheCosts() {
        pick(0, "terminal", "Incheon International Airport Terminal 1");
        pick(2, "seoul station", "Seoul Station");
        // The route rows' buttons get their images through Glide.
        ImageView addStop = ((ViewGroup) main.findViewById(R.id.waypointContainer)).getChildAt(2).findViewById(R.id.rightImageButton);
        // follow with a predicate waits until it holds; the assert after it fails the test if the
        // image never arrived.
        launcher.follow(screen -> addStop.getDrawable() != null);
        assertNotNull(addStop.getDrawable());
        tap(addStop);
        launcher.follow();
        // stop(0) gives the row index of the first stop added between start and end.
        assertEquals("Namsan View Hotel", pick(stop(0), "hotel", "Namsan View Hotel"));
        // The first tap confirms the route, the next fetches the price master for it and shows the route.
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        // The reserve label back at its default text shows the route was accepted.
        assertEquals(main.getString(R.string.reserve), text(main, R.id.reserve));
        assertTrue(main.findViewById(R.id.waypointResultContainer).isShown());
        assertFalse(main.findViewById(R.id.waypointContainer).isShown());

        String time = text(main, R.id.txtTime);
        tap(main.findViewById(R.id.btnTime));
        // The time picker opens as its own screen over main, and follow returns it.
        Activity picker = launcher.follow(TimePickerPopupActivity.class);
        // From the airport (the service's airport is the start): the arrival-time rule is the one in force.
        assertEquals(picker.getResources().getColor(R.color.app_black),
                ((TextView) picker.findViewById(R.id.time_select_info_from_title)).getCurrentTextColor());
        assertEquals(picker.getResources().getColor(R.color.gray),
                ((TextView) picker.findViewById(R.id.time_select_info_to_title)).getCurrentTextColor());
        // Choosing PM reloads the slot list, so follow runs before a slot view is built from the
        // adapter.
        tap(picker.findViewById(R.id.pm));
        launcher.follow();
        ListView slots = picker.findViewById(R.id.listView);
        // The slot's view is built from the adapter and clicked directly, choosing the third slot;
        // the picker then closes back to main.
        slots.getAdapter().getView(2, null, slots).findViewById(R.id.textView).performClick();
        assertEquals(MainActivity.class, launcher.follow(MainActivity.class).getClass());
        // The time text differs from the one read before the picker opened, so the chosen slot
        // replaced it.
        assertNotEquals(time, text(main, R.id.txtTime));

        tap(main.findViewById(R.id.btnUserInfo));
        Activity people = launcher.follow(PeopleActivity.class);
        ImageView plus = people.findViewById(R.id.btnPlusAdult);
        launcher.follow(screen -> plus.getDrawable() != null);
        // Its image keeps to its row: the passenger type's name keeps most of the row.
        ViewGroup plusRow = (ViewGroup) plus.getParent();
        assertNotNull(plus.getDrawable());
        assertTrue(plusRow.getChildAt(0).getWidth() > plusRow.getWidth() / 2);
        tap(plus);
        tap(people.findViewById(R.id.btnSelectComplete));
        launcher.follow(MainActivity.class);
        // The expected summary is the resource string formatted with these four counts, so both
        // the count after one plus tap and the wording are checked.
        assertEquals(main.getString(R.string.reservation_totalCount, "4", "4", "0", "0"), text(main, R.id.txtUserInfo));

        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        // The third reserve tap, now with a time and passengers, draws the route's lines and the
        // zone polygons on the map page.
        assertTrue(((Number) page("Object.keys(lines).length")).intValue() > 0);
        assertTrue(((Number) page("Object.keys(polygons).length")).intValue() > 0);
        // The costs are on the screen, as the user sees it.
        String screen = Launcher.describe(main);
        for (int id : new int[]{R.id.txtReserveDate, R.id.txtSharingPrice, R.id.txtRentalPrice}) {
            // Each cost field must hold a digit and also appear in Launcher.describe's text of
            // main, which doubles as the failure message.
            assertTrue(screen, text(main, id).matches(".*\\d.*") && screen.contains(text(main, id)));
        }

        // Back hides the costs and shows the route again; the next tap shows the costs again, Clear starts anew.
        tap(main.findViewById(R.id.btnBack));
        launcher.follow();
        assertFalse(main.findViewById(R.id.layoutSelectBottom).isShown());
        assertTrue(main.findViewById(R.id.waypointResultContainer).isShown());
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        // btnReserveRental showing again means the costs panel is back after one more tap.
        assertTrue(main.findViewById(R.id.btnReserveRental).isShown());
        tap(main.findViewById(R.id.btnClear));
        launcher.follow();
        // Clear hides both selection panels at once and returns to the editable route with its
        // reserve button.
        assertFalse(main.findViewById(R.id.layoutSelectTop).isShown() || main.findViewById(R.id.layoutSelectBottom).isShown());
        assertTrue(main.findViewById(R.id.waypointContainer).isShown() && main.findViewById(R.id.btnReserve).isShown());
    }

    @Test
    public void removingAStopConfirmsTheRouteLeft() {
        pick(0, "terminal", t1);
        pick(2, "seoul station", seoulStation);
        ImageView addStop = ((ViewGroup) main.findViewById(R.id.waypointContainer)).getChildAt(2).findViewById(R.id.rightImageButton);
        launcher.follow(screen -> addStop.getDrawable() != null);
        tap(addStop);
        launcher.follow();
        pick(stop(0), "hotel", "Namsan View Hotel");
        // Child 1 of the route container holds the stop rows, between the start and end rows.
        ViewGroup stops = (ViewGroup) ((ViewGroup) main.findViewById(R.id.waypointContainer)).getChildAt(1);
        // The stop row's right button removes the stop; with none left, the start-to-end route is
        // confirmed at once, as the result container shows.
        tap(stops.getChildAt(0).findViewById(R.id.rightImageButton));
        launcher.follow();
        assertEquals(0, stops.getChildCount());
        assertTrue(main.findViewById(R.id.waypointResultContainer).isShown());
        assertFalse(main.findViewById(R.id.waypointContainer).isShown());
    }

    @Test
    public void aRouteNeedsBothEndsApartAndASearchTwoCharacters() {
        tap(row(0));
        Activity search = launcher.follow(LocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.address)).setText("s");
        launcher.follow();
        assertEquals(View.GONE, search.findViewById(R.id.listView).getVisibility());
        // Finishing the search without a choice returns to main with the start unchanged.
        search.finish();
        launcher.follow(MainActivity.class);

        pick(0, "seoul station", "Seoul Station");
        // The first tap moves the focus to the empty end, the next asks for it.
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        assertEquals(main.getString(R.string.please_select_end_point), AccountTest.message());

        pick(2, "seoul station", "Seoul Station");
        tap(main.findViewById(R.id.btnReserve));
        launcher.follow();
        // Start and end are the same place, so the route is refused as too short.
        assertEquals(main.getString(R.string.short_distance), AccountTest.message());
        // The route goes no further: the end is to be chosen again.
        assertEquals(main.getString(R.string.set_destination), text(main, R.id.reserve));
    }

    /** A past ride saved as the app saves one, from start to end. */
    private static void ride(String receiptNo, String from, double fromLat, double fromLng, String to, double toLat, double toLng) {
        // A GeoJSON point, longitude before latitude, with its quotes escaped so it sits as a
        // string value inside the outer JSON.
        String point = "{\\\"type\\\":\\\"Point\\\",\\\"coordinates\\\":[%s,%s]}";
        // Single quotes are swapped for double quotes only at the end; the point's escaped double
        // quotes are untouched because the replace targets single quotes only.
        String json = ("{'rentReservation':{'receiptNo':'" + receiptNo + "','userId':'U1','serviceCode':'ICN_AIR',"
                + "'departure':'" + from + "','departureCoord':'" + String.format(point, fromLng, fromLat) + "',"
                + "'destination':'" + to + "','destinationCoord':'" + String.format(point, toLng, toLat) + "',"
                + "'departureYmd':1700000000000,'timeslotCode':25,'regdt':1700000000000,'moddt':1700000000000,"
                + "'isFromAirport':false,'isStandbyReservation':false,'isStandbyConfirm':false,'statusCode':1}}").replace('\'', '"');
        // The parsed response is stored as the app stores a reservation, so the search screen's
        // history can read it.
        ReservationDO.save(JacksonFactory.create().fromJson(json, RentReservationResponse.class));
    }

    @Test
    public void historyDropsPlacesNearOnesAlreadyListed() {
        // Seoul Station is a favourite: a ride from 3 m away adds nothing; two rides to Myeongdong add it once.
        ride("R1", "Seoul Station West", 37.55472, 126.97073, "Myeongdong", 37.5636, 126.9826);
        ride("R2", "Hongdae", 37.5572, 126.9245, "Myeongdong", 37.5636, 126.9826);
        tap(row(0));
        Activity search = launcher.follow(LocationSearchActivity.class);
        ListView history = search.findViewById(R.id.historyListView);
        // follow waits until the history has more than one entry before any row is read.
        launcher.follow(screen -> history.getAdapter().getCount() > 1);
        List<String> names = new ArrayList<>();
        // Entry 0 is skipped; from entry 1 on, names are read from views the adapter builds.
        for (int i = 1; i < history.getAdapter().getCount(); i++) {
            names.add(((TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.address_text)).getText().toString());
        }
        // Myeongdong appears once despite two rides, and Seoul Station West is absent because it
        // lies beside the listed Seoul Station.
        assertEquals(Arrays.asList("Incheon International Airport Terminal 1", "Incheon International Airport Terminal 2",
                "Seoul Station", "Myeongdong", "Hongdae"), names);
    }
}
