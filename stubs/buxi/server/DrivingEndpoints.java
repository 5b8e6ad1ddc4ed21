// Local stand-in written for this project: what the ticket's map screens ask for. Tmap's route
// service (GET /tmap/routes and /tmap/multiViaPointRoute, where tmap_api_url in config.xml points),
// the driving's stops (getReservation's vehicleDrivingService.routeXml) and the AMQP broker's
// address for the taxi's live location (getApiToken type 2).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routes run straight from point to point at the seed's routing speed, as checkCost times them.
 * The broker's address and user are the system property {@code buxi.amqp}
 * ({@code host:port:user:pass}), as the broker the launcher or .ci/run starts has them.
 */
public final class DrivingEndpoints {
    /** Tmap's point types: S start, B1.. the stops in order, E end. */
    private static final String START = "S";
    private static final String END = "E";
    /** RouteXml.Property.placeType: 1 the rider gets in, 2 out. */
    private static final int GET_IN = 1;
    private static final int GET_OFF = 2;
    private static final int RABBITMQ = 2;

    private DrivingEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage("/tmap/", ex -> route(s, ex));
        BuxiApiServer.Handler reservation = TicketEndpoints::getReservation;
        s.register("usr", "getReservation", (req, call) -> withRoute(reservation.handle(req, call), call.server));
        BuxiApiServer.Handler token = PaymentEndpoints::getApiToken;
        s.register("usr", "getApiToken", (req, call) -> req.path("type").asInt() == RABBITMQ ? broker(call) : token.handle(req, call));
    }

    // ---- GET /tmap/routes and /tmap/multiViaPointRoute?startY&startX&endY&endX&passList (stops
    //      "lon,lat,,G,0" joined by "_"): the route through the stops as ResRoute's GeoJSON: the
    //      start point, then each leg's line (distance m, time s) and its stop or end point, which
    //      is the line's last vertex.

    private static void route(BuxiApiServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = BuxiApiServer.form(ex.getRequestURI().getRawQuery());
        int status = 200;
        ObjectNode out;
        try {
            if (!path.equals("/tmap/routes") && !path.equals("/tmap/multiViaPointRoute")) throw new IllegalArgumentException("not served: " + path);
            List<double[]> points = new ArrayList<>();
            points.add(new double[]{Double.parseDouble(query.get("startY")), Double.parseDouble(query.get("startX"))});
            String passList = query.getOrDefault("passList", "");
            for (String stop : passList.isEmpty() ? new String[0] : passList.split("_")) {
                String[] fields = stop.split(",");
                points.add(new double[]{Double.parseDouble(fields[1]), Double.parseDouble(fields[0])});
            }
            points.add(new double[]{Double.parseDouble(query.get("endY")), Double.parseDouble(query.get("endX"))});
            out = route(points, server.data().path("routing").path("speedKmh").asDouble() / 3.6);
        } catch (RuntimeException e) {
            status = 400;
            out = BuxiApiServer.JSON.createObjectNode();
            out.putObject("error").put("id", "400").put("code", "1100").put("message", String.valueOf(e.getMessage()));
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        System.out.println("[buxi-server] " + path + " -> " + status);
    }

    /** {latitude, longitude} points, start to end, at this speed (m/s). */
    public static ObjectNode route(List<double[]> points, double speed) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode().put("type", "FeatureCollection");
        ArrayNode features = out.putArray("features");
        int total = 0;
        int totalTime = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            int meters = (int) Math.round(StartupEndpoints.meters(a[0], a[1], b[0], b[1]));
            total += meters;
            totalTime += (int) Math.round(meters / speed);
        }
        ObjectNode start = point(features, points.get(0), 0, START);
        start.put("totalDistance", total).put("totalTime", totalTime).put("description", "Start");
        int index = 1;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i);
            int meters = (int) Math.round(StartupEndpoints.meters(a[0], a[1], b[0], b[1]));
            ObjectNode line = features.addObject().put("type", "Feature");
            ObjectNode geometry = line.putObject("geometry").put("type", "LineString");
            geometry.putArray("coordinates").add(lonLat(a)).add(lonLat(b));
            line.putObject("properties").put("index", index++).put("lineIndex", i - 1).put("name", "")
                    .put("distance", meters).put("time", (int) Math.round(meters / speed));
            boolean end = i == points.size() - 1;
            point(features, b, index++, end ? END : "B" + i).put("description", end ? "End" : "Stop " + i);
        }
        return out;
    }

    private static ObjectNode point(ArrayNode features, double[] p, int index, String type) {
        ObjectNode feature = features.addObject().put("type", "Feature");
        feature.putObject("geometry").put("type", "Point").set("coordinates", lonLat(p));
        return feature.putObject("properties").put("index", index).put("pointIndex", index).put("pointType", type).put("turnType", 200);
    }

    private static ArrayNode lonLat(double[] p) {
        return BuxiApiServer.JSON.createArrayNode().add(p[1]).add(p[0]);
    }


    // ---- getReservation, once the driver's side has the ride: vehicleDrivingService.routeXml, the
    //      driving's stops as RouteXml (a Point feature for each rider's get-in and get-off, in
    //      pickup order, with placeType, placeName, receiptNo, userId and the order numbers).

    private static ObjectNode withRoute(ObjectNode out, BuxiApiServer server) {
        ObjectNode driving = (ObjectNode) out.get("vehicleDrivingService");
        if (driving == null) return out;
        List<JsonNode> rides = new ArrayList<>();
        for (JsonNode r : server.data().withArray("reservations")) {
            if (driving.path("drivingId").asText().equals(r.path("drivingId").asText())) rides.add(r);
        }
        ObjectNode route = BuxiApiServer.JSON.createObjectNode().put("type", "FeatureCollection");
        ArrayNode features = route.putArray("features");
        for (int place : new int[]{GET_IN, GET_OFF}) {
            int order = 1;
            for (JsonNode r : rides) {
                String field = place == GET_IN ? "departure" : "destination";
                ObjectNode feature = features.addObject().put("type", "Feature");
                try {
                    feature.set("geometry", BuxiApiServer.JSON.readTree(r.path(field + "Coord").asText()));
                } catch (IOException e) {
                    continue;
                }
                feature.putObject("properties").put("placeType", place).put("placeName", r.path(field).asText())
                        .put("getinOrderNo", place == GET_IN ? order : 0).put("getoffOrderNo", place == GET_OFF ? order : 0)
                        .put("receiptNo", r.path("receiptNo").asText()).put("userId", r.path("userId").asText())
                        .put("userName", (r.path("firstName").asText() + " " + r.path("lastName").asText()).trim())
                        .put("personCnt", r.path("adultCnt").asInt() + r.path("childCnt").asInt() + r.path("toddlerCnt").asInt())
                        .put("luggageCnt", r.path("bigLuggageCnt").asInt() + r.path("mediumLuggageCnt").asInt() + r.path("smallLuggageCnt").asInt());
                order++;
            }
        }
        driving.put("routeXml", route.toString());
        return out;
    }

    // ---- getApiToken{type 2} -> {token "host:port:user:pass"}: the broker the taxi's position
    //      comes through (AmqpBroker, started on first use); 997 when it cannot start.

    private static ObjectNode broker(ApiCall call) throws ApiError {
        AccountEndpoints.requireUser(call);
        try {
            return BuxiApiServer.JSON.createObjectNode().put("token", AmqpBroker.address(call.server.getPort()));
        } catch (IOException e) {
            throw new ApiError(BuxiApiServer.CODE_SERVER_ERROR, "NO_BROKER: " + e.getMessage());
        }
    }

    /**
     * The driver's side drives the driving of this id: its taxi goes from the first get-in to the
     * last get-off (the stops of its routeXml) in this many equal steps, pause milliseconds apart,
     * its position told after each ({@link #position}).
     */
    public static void drive(BuxiApiServer server, String drivingId, int steps, long pause) throws IOException, InterruptedException {
        for (int step = 1; step <= steps; step++) {
            position(server, drivingId, step, steps);
            Thread.sleep(pause);
        }
    }

    /**
     * The taxi's position after this step of steps goes to the broker's exchange with routing key
     * drivingId.step, with what remains for each rider to his get-off: {"point": {latitude,
     * longitude}, "remaining": [{"userId": [id], "distance": m, "time": s}]}.
     */
    public static void position(BuxiApiServer server, String drivingId, int step, int steps) throws IOException {
        List<double[]> stops = new ArrayList<>();
        List<String> riders = new ArrayList<>();
        List<Integer> getOff = new ArrayList<>();
        ObjectNode driving;
        synchronized (server.lock()) {
            driving = BuxiApiServer.JSON.createObjectNode().put("drivingId", drivingId);
            ObjectNode reservation = BuxiApiServer.JSON.createObjectNode();
            reservation.set("vehicleDrivingService", driving);
            withRoute(reservation, server);
        }
        for (JsonNode feature : BuxiApiServer.JSON.readTree(driving.path("routeXml").asText()).path("features")) {
            JsonNode c = feature.path("geometry").path("coordinates");
            stops.add(new double[]{c.path(1).asDouble(), c.path(0).asDouble()});
            if (feature.path("properties").path("placeType").asInt() == GET_OFF) {
                riders.add(feature.path("properties").path("userId").asText());
                getOff.add(stops.size() - 1);
            }
        }
        // Metres along the route to each stop.
        double[] at = new double[stops.size()];
        for (int i = 1; i < stops.size(); i++) {
            at[i] = at[i - 1] + StartupEndpoints.meters(stops.get(i - 1)[0], stops.get(i - 1)[1], stops.get(i)[0], stops.get(i)[1]);
        }
        double speed = server.data().path("routing").path("speedKmh").asDouble() / 3.6;
        double done = at[at.length - 1] * step / steps;
        int leg = 1;
        while (leg < at.length - 1 && at[leg] < done) leg++;
        double part = at[leg] == at[leg - 1] ? 1 : (done - at[leg - 1]) / (at[leg] - at[leg - 1]);
        double[] a = stops.get(leg - 1), b = stops.get(leg);
        ObjectNode message = BuxiApiServer.JSON.createObjectNode();
        message.putObject("point").put("latitude", a[0] + (b[0] - a[0]) * part).put("longitude", a[1] + (b[1] - a[1]) * part);
        ArrayNode remaining = message.putArray("remaining");
        for (int i = 0; i < riders.size(); i++) {
            int meters = (int) Math.round(Math.max(0, at[getOff.get(i)] - done));
            ObjectNode entry = remaining.addObject();
            entry.putArray("userId").add(riders.get(i));
            entry.put("distance", meters).put("time", (int) Math.round(meters / speed));
        }
        AmqpBroker.address(server.getPort());
        try (com.rabbitmq.client.Connection connection = AmqpBroker.connect()) {
            connection.createChannel().basicPublish(AmqpBroker.EXCHANGE, drivingId + "." + step, null, message.toString().getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("[driver] " + drivingId + "." + step + ": " + message);
    }
}
