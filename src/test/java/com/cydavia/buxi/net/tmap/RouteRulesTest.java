/*
 * Tests route handling in three parts. Tmap overrides TmapApi so that route and routeEx record
 * which service was asked and with what pass list. It then builds a straight-leg answer from the
 * points with DrivingEndpoints and returns it through Answered, a Call that answers synchronously.
 * find runs RouteRequester.findRoute against it and captures the route that the callback delivers.
 * The other two tests parse GeoJSON FeatureCollections, RouteModel from a string and RouteXml
 * through JacksonFactory, and check that positions are read longitude first.
 */
package com.cydavia.buxi.net.tmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import buxi.server.DrivingEndpoints;
import com.cydavia.buxi.core.model.RouteModel;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.net.buxi.RouteXml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The route rules of the ticket's maps: the Tmap route request and reading routes. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {
    private static final MapPoint T1 = new MapPoint(37.4491, 126.4505);
    private static final MapPoint SEOUL_STATION = new MapPoint(37.5547, 126.9707);

    /** Tmap as the stand-in answers it (straight legs at 40 km/h); records which service was asked with what. */
    static class Tmap extends TmapApi {
        /**
         * Both fields are overwritten on every call, so a test reads them right after the find
         * whose request it checks.
         */
        String service;
        String passList;

        Tmap() {
            super("http://127.0.0.1/", "local", false);
        }

        @Override
        public Call<ResRoute> route(Double startY, Double startX, Double endY, Double endX, String passList) {
            return answer("routes", startY, startX, endY, endX, passList);
        }

        @Override
        public Call<ResRoute> routeEx(Double startY, Double startX, Double endY, Double endX, String passList) {
            return answer("multiViaPointRoute", startY, startX, endY, endX, passList);
        }

        private Call<ResRoute> answer(String service, double startY, double startX, double endY, double endX, String passList) {
            this.service = service;
            this.passList = passList;
            List<double[]> points = new ArrayList<>();
            points.add(new double[]{startY, startX});
            // Stops are joined by "_", so an empty pass list must be skipped: split would turn it
            // into one empty entry, and f[1] would then be out of bounds.
            for (String stop : passList.isEmpty() ? new String[0] : passList.split("_")) {
                String[] f = stop.split(",");
                // Each stop is written longitude first, so the two fields are swapped back to
                // latitude first to match startY/startX.
                points.add(new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[0])});
            }
            points.add(new double[]{endY, endX});
            // 40 / 3.6 turns 40 km/h into metres per second (about 11.1); the generated JSON is
            // read into ResRoute just as a real answer would be.
            ResRoute body = JacksonFactory.create().fromJson(DrivingEndpoints.route(points, 40 / 3.6).toString(), ResRoute.class);
            return new Answered(body);
        }
    }

    /** A call answered at once. */
    static class Answered implements Call<ResRoute> {
        private final ResRoute body;

        Answered(ResRoute body) {
            this.body = body;
        }

        @Override
        public Response<ResRoute> execute() {
            return Response.success(body);
        }

        @Override
        public void enqueue(Callback<ResRoute> callback) {
            // The callback runs on the caller's thread before enqueue returns, so find can read
            // the route as soon as findRoute returns.
            callback.onResponse(this, execute());
        }

        @Override
        public boolean isExecuted() {
            return true;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<ResRoute> clone() {
            return new Answered(body);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://127.0.0.1/").build();
        }
    }

    private static Route find(Tmap tmap, MapPoint from, MapPoint to, List<MapPoint> stops) {
        // An array lets the anonymous callback store the route; it stays null if the callback
        // never runs.
        Route[] found = new Route[1];
        new RouteRequester().findRoute(tmap, from, to, stops, new RouteRequester.RouteCallback() {
            @Override
            public void onFail() {
                // A failure aborts the test from inside the callback instead of returning null.
                throw new AssertionError("no route");
            }

            @Override
            public void onRouteFound(Route route) {
                found[0] = route;
            }
        });
        return found[0];
    }

    private static List<MapPoint> stops(int count) {
        List<MapPoint> stops = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Stop i lies at latitude 37.45 + 0.01i and longitude 126.5 + 0.05i, so stop 1 is at
            // (37.46, 126.55) and every stop is distinct.
            stops.add(new MapPoint(37.45 + i * 0.01, 126.5 + i * 0.05));
        }
        return stops;
    }

    @Test
    public void findRoutePassesTheStopsLongitudeFirstAndTakesTheManyStopServiceAboveFive() {
        Tmap tmap = new Tmap();
        Route route = find(tmap, T1, SEOUL_STATION, Arrays.asList(new MapPoint(37.5, 127.0), new MapPoint(37.6, 127.1)));
        assertEquals("routes", tmap.service);
        // Each stop is encoded as "longitude,latitude,,G,0", and the stops are joined by "_" in
        // list order.
        assertEquals("127.0,37.5,,G,0_127.1,37.6,,G,0", tmap.passList);
        // Start, then each leg ending at its stop or the end.
        assertEquals(T1, route.getStart());
        // Two stops split the path into three roads: start to stop 1, stop 1 to stop 2, and stop 2
        // to the end.
        assertEquals(3, route.getRoads().size());
        assertEquals(2, route.getStops().size());
        assertEquals(SEOUL_STATION, route.getEnd());
        assertEquals(SEOUL_STATION, route.getRoads().get(2).getLastPointInfo());

        find(tmap, T1, SEOUL_STATION, stops(5));
        assertEquals("routes", tmap.service);
        // Five stops still use "routes"; six switch to "multiViaPointRoute" and give seven roads,
        // one more than the number of stops.
        Route many = find(tmap, T1, SEOUL_STATION, stops(6));
        assertEquals("multiViaPointRoute", tmap.service);
        assertEquals(7, many.getRoads().size());

        find(tmap, T1, SEOUL_STATION, new ArrayList<>());
        // Without stops the pass list is empty rather than null.
        assertEquals("", tmap.passList);
    }

    @Test
    public void aRouteModelFlattensEachGeometrysPositionsLongitudeFirst() {
        RouteModel model = new RouteModel("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[126.4505,37.4491],[126.9707,37.5547]]},\"properties\":{\"distance\":47368}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[126.9707,37.5547]}},"
                + "{\"type\":\"Feature\"}]}");
        assertEquals(3, model.getFeatures().size());
        assertEquals("LineString", model.getFeatures().get(0).getGeometry().getType());
        assertEquals(2, model.getFeatures().get(0).getGeometry().getCoordinates().size());
        // Position [0] is the first number of the JSON pair, the longitude 126.4505.
        assertEquals(126.4505, model.getFeatures().get(0).getGeometry().getCoordinates().get(0)[0], 0);
        assertEquals(37.5547, model.getFeatures().get(1).getGeometry().getCoordinates().get(0)[1], 0);
        // A feature without geometry is kept with a null geometry rather than dropped, so the
        // count stays at three.
        assertNull(model.getFeatures().get(2).getGeometry());
        // Nothing, or what cannot be read, is a route without features.
        assertTrue(new RouteModel(null).getFeatures().isEmpty());
        assertTrue(new RouteModel("not json").getFeatures().isEmpty());
    }

    @Test
    public void geoJsonCoordinatesAreReadLatitudeFromTheSecondPosition() {
        RouteXml route = JacksonFactory.create().fromJson("{\"type\":\"FeatureCollection\",\"features\":["
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[126.4505,37.4491]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"MultiPoint\",\"coordinates\":[[126.5,37.5],[126.6,37.6]]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"LineString\",\"coordinates\":[[126.7,37.7],[126.8,37.8]]}},"
                + "{\"type\":\"Feature\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[126.7,37.7],[126.8,37.8],[126.9,37.7]]]}}]}", RouteXml.class);
        // Here each position becomes a MapPoint built latitude first, so [126.4505,37.4491] equals
        // T1.
        assertEquals(Arrays.asList(T1), route.getFeatures().get(0).getGeometry().getCoordinates());
        assertEquals(Arrays.asList(new MapPoint(37.5, 126.5), new MapPoint(37.6, 126.6)), route.getFeatures().get(1).getGeometry().getCoordinates());
        assertEquals(Arrays.asList(new MapPoint(37.7, 126.7), new MapPoint(37.8, 126.8)), route.getFeatures().get(2).getGeometry().getCoordinates());
        // A Polygon's nested rings are not read as points, so its coordinate list is empty.
        assertTrue(route.getFeatures().get(3).getGeometry().getCoordinates().isEmpty());
    }
}
