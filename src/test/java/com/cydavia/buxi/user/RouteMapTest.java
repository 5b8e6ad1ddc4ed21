package com.cydavia.buxi.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydavia.buxi.user.common.event.RabbitmqEvent;
import com.cydavia.buxi.user.ticket.BaseMapActivity;
import com.cydavia.buxi.user.ticket.PTPPreviewActivity;
import com.cydavia.buxi.user.ticket.RoutePreviewActivity;
import com.cydavia.buxi.user.ticket.TaxiLocationActivity;
import com.cydavia.buxi.user.ticket.TicketListActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import buxi.server.AmqpBroker;
import buxi.server.DrivingEndpoints;

import org.greenrobot.eventbus.EventBus;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

/** A ticket's map button: the route preview and the taxi's live location. */
public class RouteMapTest extends MainScreenFixture {

    /** The seed's sharing ride of 10 December (T1 to Seoul Station), put in this server status. */
    private ObjectNode ride(int status) {
        ObjectNode ride = (ObjectNode) server.data().withArray("reservations").get(0);
        assertEquals("R20261202000001_PSLA", ride.path("receiptNo").asText());
        return ride.put("statusCode", status);
    }

    /** Opens the tickets from the main screen and taps the map button of the ticket PSLA. */
    private Activity openMap(Class<? extends Activity> screen) {
        main.findViewById(R.id.btnTicketList).performClick();
        Activity tickets = launcher.follow(TicketListActivity.class);
        launcher.follow(top -> row(tickets) != null);
        row(tickets).findViewById(R.id.mapDetail).performClick();
        return launcher.follow(screen);
    }

    private static View row(Activity tickets) {
        int pager = tickets.findViewById(R.id.pager).getId();
        ListView list = ((FragmentActivity) tickets).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":0").getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("PSLA".equals(((TextView) row.findViewById(R.id.ticketCode)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** What the screen's map page shows: {markers, lines, camera}. */
    private static JsonNode map(Activity screen) throws Exception {
        SystemWebView page = Shadow.extract(webView(screen.getWindow().getDecorView()));
        return new ObjectMapper().readTree((String) page.run("JSON.stringify({markers: markers, lines: lines, camera: camera})"));
    }

    private static String names(JsonNode map) {
        StringBuilder out = new StringBuilder();
        map.path("markers").forEach(marker -> out.append(marker.path("name").asText()).append(' '));
        return out.toString().trim();
    }

    /** Where the taxi's marker stands. */
    private static JsonNode taxi(JsonNode map) {
        for (JsonNode marker : map.path("markers")) {
            if (marker.path("name").asText().equals("pin_car")) {
                return marker.path("point");
            }
        }
        throw new AssertionError("no taxi on " + map);
    }

    /** The first line's vertices as "lat,lng" texts. */
    private static String line(JsonNode map) {
        StringBuilder out = new StringBuilder();
        map.path("lines").elements().next().path("points")
                .forEach(p -> out.append(p.path("latitude").asDouble()).append(',').append(p.path("longitude").asDouble()).append(' '));
        return out.toString().trim();
    }

    @Test
    public void aReservedRidesMapPreviewsItsStoredRoute() throws Exception {
        ride(1);
        Activity preview = openMap(PTPPreviewActivity.class);
        JsonNode map = map(preview);
        assertEquals("37.4491,126.4505 37.5547,126.9707", line(map));
        assertEquals("pin_from_en pin_to_en", names(map));
        // The stored route's 47,368 m and 4,263 s.
        assertEquals("47.3km", text(preview, R.id.mDistance));
        assertEquals("1h 11min", text(preview, R.id.mTime));
        // The camera takes in the whole route.
        assertEquals(37.5, map.path("camera").path("latitude").asDouble(), 0.01);
        assertEquals(126.71, map.path("camera").path("longitude").asDouble(), 0.01);
    }

    @Test
    public void aMovingRidesMapShowsTheDrivingsRoute() throws Exception {
        ride(21);
        Activity preview = openMap(RoutePreviewActivity.class);
        assertEquals("37.4491,126.4505 37.5547,126.9707", line(map(preview)));
    }

    @Test
    public void anAssignedRidesTaxiScreenDrawsTheRouteTmapFinds() throws Exception {
        ride(2);
        Activity taxi = openMap(TaxiLocationActivity.class);
        JsonNode map = map(taxi);
        // The rider's start and end are marked 0 and 1; the route runs from start to end.
        assertEquals("pin_from_en pin_to_en", names(map));
        assertEquals("37.4491,126.4505 37.5547,126.9707", line(map));
    }

    @Test
    public void anAssignedRidesTaxiMovesAsTheDriverDrives() throws Exception {
        AmqpBroker.address(server.getPort());
        ride(2);
        Activity taxi = openMap(TaxiLocationActivity.class);
        assertEquals(View.GONE, taxi.findViewById(R.id.distanceTimeLinearLayout).getVisibility());
        // Half way from T1 to Seoul Station (47.4 km in all at the seed's 40 km/h), then there.
        DrivingEndpoints.position(server, "D20261210000001", 1, 2);
        launcher.follow(screen -> text(screen, R.id.mDistance).equals("23.6km"));
        assertEquals("35min", text(taxi, R.id.mTime));
        assertEquals("pin_from_en pin_to_en pin_car", names(map(taxi)));
        assertEquals(37.5019, taxi(map(taxi)).path("latitude").asDouble(), 0.0001);
        DrivingEndpoints.position(server, "D20261210000001", 2, 2);
        launcher.follow(screen -> text(screen, R.id.mDistance).equals("0m"));
        assertEquals(taxi.getString(R.string.arrive_soon), text(taxi, R.id.mTime));
        assertEquals(126.9707, taxi(map(taxi)).path("longitude").asDouble(), 0.0001);
    }

    /** The screen's rule for each message's remaining entries: only the rider's own, in either form. */
    @Test
    public void theTaxiScreenShowsTheRidersOwnRemainingEntryInEitherForm() throws Exception {
        ride(2);
        Activity taxi = openMap(TaxiLocationActivity.class);
        String point = "\"point\": {\"latitude\": 37.5, \"longitude\": 126.7}";
        // Array form: the userId list of an entry names the riders it is for.
        EventBus.getDefault().post(new RabbitmqEvent("{" + point + ", \"remaining\": [{\"userId\": [\"U7\"], \"distance\": 9000, \"time\": 900},"
                + " {\"userId\": [\"U9\", \"U1\"], \"distance\": 1500, \"time\": 240}]}"));
        launcher.follow(screen -> text(screen, R.id.mDistance).equals("1.5km"));
        assertEquals("4min", text(taxi, R.id.mTime));
        // Object form: values under "content"; type 2 ends showing the rider's own place.
        EventBus.getDefault().post(new RabbitmqEvent("{" + point + ", \"remaining\": [{\"userId\": {\"content\": \"U7\"}, \"distance\": {\"content\": 5000},"
                + " \"time\": {\"content\": 600}, \"type\": {\"content\": 1}}, {\"userId\": {\"content\": \"U1\"}, \"distance\": {\"content\": 800},"
                + " \"time\": {\"content\": 120}, \"type\": {\"content\": 2}}]}"));
        launcher.follow(screen -> text(screen, R.id.mDistance).equals("800m"));
        assertEquals("2min", text(taxi, R.id.mTime));
        Field shown = BaseMapActivity.class.getDeclaredField("myLocationShown");
        shown.setAccessible(true);
        assertEquals(false, shown.get(taxi));
    }

    /** onInit thins the driving's stops: one within 20 m of the last kept one is not passed to the route. */
    @Test
    public void theTaxiRouteLeavesOutAStopWithin20mOfTheLastOne() throws Exception {
        ObjectNode mine = ride(2);
        // Another rider of the same driving, picked up 10 m from T1, set down at Gimpo Airport.
        ObjectNode other = mine.deepCopy().put("receiptNo", "R20261202000009_OTHR").put("userId", "U9");
        other.put("departureCoord", "{\"type\":\"Point\",\"coordinates\":[126.4505,37.44919]}");
        other.put("destinationCoord", "{\"type\":\"Point\",\"coordinates\":[126.8013,37.5587]}");
        server.data().withArray("reservations").add(other);
        Activity taxi = openMap(TaxiLocationActivity.class);
        JsonNode map = map(taxi);
        // T1, Seoul Station, Gimpo: the stop 10 m from T1 is left out.
        assertEquals("37.4491,126.4505 37.5547,126.9707 37.5587,126.8013", line(map));
    }
}
