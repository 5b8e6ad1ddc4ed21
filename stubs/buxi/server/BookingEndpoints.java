// Local stand-in of the app's Buxi API server, written for this project: the endpoints of the
// booking main screen (places, default favourites, the cost of a route, service zones).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.DoubleNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Places are the seed's {@code places} (names per language, address in Korean and English,
 * coordinates); {@code favoritePlaces} picks those offered to everyone. A route is priced with the
 * service and policy getPriceMaster answers for it ({@link StartupEndpoints#getPriceMaster}), over
 * straight segments between its points at {@code routing.speedKmh}; {@code serviceZones} holds each
 * service's boundary. Coordinates go out as doubles: the app casts GeoJSON numbers to Double.
 */
final class BookingEndpoints {

    // CostInfoType.currency, as AbstractCardVCO.CURRENCY_CODE.
    private static final int WON = 1;
    private static final int DOLLAR = 2;
    private static final String[] NAME_SUFFIXES = {"", "En", "Ja", "ZhRcn", "ZhRtw"};

    private BookingEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("cmn", "getDefaultFavoritePlace", BookingEndpoints::getDefaultFavoritePlace);
        s.register("cmn", "getPlacePrediction", BookingEndpoints::getPlacePrediction);
        s.register("cmn", "getPlaceById", BookingEndpoints::getPlaceById);
        s.register("cmn", "getPlaceByCoordinate", BookingEndpoints::getPlaceByCoordinate);
        s.register("cmn", "checkCost", BookingEndpoints::checkCost);
        s.register("usr", "getServiceZone", BookingEndpoints::getServiceZone);
    }

    // ---- getDefaultFavoritePlace -> {favoritePlace[]}: FavoritePlace{type, serviceCode, placeName*,
    //      placeCoord (a GeoJSON Point as text), isDisplay} for each of the seed's favoritePlaces.

    static ObjectNode getDefaultFavoritePlace(JsonNode req, ApiCall call) {
        ObjectNode data = call.server.data();
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ArrayNode list = out.putArray("favoritePlace");
        for (JsonNode favorite : data.path("favoritePlaces")) {
            JsonNode place = place(data, favorite.path("placeId").asText());
            if (place == null) continue;
            ObjectNode f = list.addObject();
            f.put("type", favorite.path("type").asInt());
            if (place.hasNonNull("serviceCode")) f.set("serviceCode", place.get("serviceCode"));
            for (String suffix : NAME_SUFFIXES) {
                f.put("placeName" + suffix, text(place, "name" + suffix));
            }
            ObjectNode point = BuxiApiServer.JSON.createObjectNode();
            point.put("type", "Point");
            point.putArray("coordinates").add(place.path("longitude").asDouble()).add(place.path("latitude").asDouble());
            f.put("placeCoord", point.toString());
            f.put("isDisplay", favorite.path("isDisplay").asBoolean(true));
        }
        return out;
    }

    // ---- getPlacePrediction{language, name} -> {result[{placeId, name}]}: the places whose name in
    //      that language or in English holds the keyword (case-insensitive), named in that language.

    static ObjectNode getPlacePrediction(JsonNode req, ApiCall call) {
        String language = req.path("language").asText("en");
        String keyword = req.path("name").asText("").trim().toLowerCase(Locale.ROOT);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ArrayNode result = out.putArray("result");
        if (keyword.isEmpty()) return out;
        for (JsonNode place : call.server.data().path("places")) {
            String name = name(place, language);
            String english = text(place, "nameEn");
            if (contains(name, keyword) || contains(english, keyword)) {
                result.addObject().put("placeId", place.path("placeId").asText()).put("name", name);
            }
        }
        return out;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    // ---- getPlaceById{language, placeId} -> {result: CoordinateType{name, latitude, longitude}};
    //      no result for an unknown id.

    static ObjectNode getPlaceById(JsonNode req, ApiCall call) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        JsonNode place = place(call.server.data(), req.path("placeId").asText(""));
        if (place != null) {
            out.set("result", coordinate(name(place, req.path("language").asText("en")),
                    place.path("latitude").asDouble(), place.path("longitude").asDouble()));
        }
        return out;
    }

    // ---- getPlaceByCoordinate{language, coordinate} -> {result: CoordinateType}: the address of
    //      the seeded place nearest to the coordinate, at that coordinate.

    static ObjectNode getPlaceByCoordinate(JsonNode req, ApiCall call) throws ApiError {
        double[] p = point(req.get("coordinate"));
        JsonNode nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode place : call.server.data().path("places")) {
            double d = StartupEndpoints.meters(p[0], p[1], place.path("latitude").asDouble(), place.path("longitude").asDouble());
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        if (nearest != null) {
            String language = req.path("language").asText("en");
            out.set("result", coordinate(text(nearest, "ko".equals(language) ? "address" : "addressEn"), p[0], p[1]));
        }
        return out;
    }

    // ---- checkCost{rent: RentInfoType} -> {cost: CostInfoType{isServiceAvailable, currency,
    //      totalTime, route, preBooking}}. The rules are the seed's pricePolicies._prices note.

    static ObjectNode checkCost(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        JsonNode rent = req.path("rent");
        List<double[]> points = new ArrayList<>();
        points.add(point(rent.get("departure")));
        for (JsonNode stop : rent.path("wayPoint")) points.add(point(stop));
        points.add(point(rent.get("destination")));

        // The service and its policy are what getPriceMaster answers for the same route.
        ObjectNode masterRequest = BuxiApiServer.JSON.createObjectNode();
        masterRequest.set("departure", rent.get("departure"));
        masterRequest.set("destination", rent.get("destination"));
        ObjectNode master = StartupEndpoints.getPriceMaster(masterRequest, call);
        String serviceCode = master.path("serviceCode").asText();
        JsonNode policy = master.path("pricePolicy");

        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            meters += StartupEndpoints.meters(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        int stops = points.size() - 2;
        JsonNode wayPoint = policy.path("wayPoint");
        double metersPerSecond = data.path("routing").path("speedKmh").asDouble() / 3.6;
        int seconds = (int) Math.round(meters / metersPerSecond) + stops * wayPoint.path("time").asInt(0) * 60;
        double stopExtra = Math.max(0, stops - wayPoint.path("freeCnt").asInt(0)) * wayPoint.path("price").asDouble(0);
        double tollFee = data.path("userMaster").path("tollFee").asDouble(0);

        int adults = rent.path("adultCnt").asInt(0);
        int children = rent.path("childCnt").asInt(0);
        int toddlers = rent.path("toddlerCnt").asInt(0);
        int persons = adults + children + toddlers;
        double slotRate = 0;
        int slot = rent.path("timeslotCode").asInt(0);
        for (JsonNode unit : policy.path("byTime").path("unit")) {
            if (unit.path("from").asInt() <= slot && slot <= unit.path("to").asInt()) slotRate = unit.path("rate").asDouble();
        }
        Prices prices = new Prices(data, rent.path("currency").asInt(WON) == DOLLAR ? DOLLAR : WON);

        // Charter: one entry per model of the policy; the party's model (byPerson.unit) gives the
        // charter price, enabled when the party fits the vehicle.
        ObjectNode preBooking = BuxiApiServer.JSON.createObjectNode();
        ArrayNode charters = BuxiApiServer.JSON.createArrayNode();
        JsonNode partyUnit = personUnit(policy, persons);
        JsonNode charterPrice = null;
        boolean anyEnabled = false;
        for (JsonNode c : policy.path("byTimeDistance").path("charter")) {
            double won = (c.path("basePrice").asDouble() + c.path("gasPrice").asDouble()
                    + distancePrice(c, meters)) * c.path("priceRate").asDouble(1);
            won = Math.max(won, c.path("minPrice").asDouble()) + stopExtra + tollFee;
            int model = c.path("modelType").asInt();
            boolean enabled = persons <= capacity(data, model);
            anyEnabled |= enabled;
            ObjectNode entry = charters.addObject();
            entry.put("modelType", model);
            entry.put("isEnable", enabled);
            entry.set("price", prices.of(won, 0, slotRate));
            if (charterPrice == null || (partyUnit != null && partyUnit.path("modelType").asInt() == model)) {
                charterPrice = entry.get("price");
            }
        }

        // Sharing: seats at the policy's seat price, the byPerson rate of each passenger, the
        // group discount of the party's size; a policy without it is charter only.
        JsonNode sharing = policy.get("sharing");
        ArrayNode people = BuxiApiServer.JSON.createArrayNode();
        if (sharing != null) {
            double seat = cut(Math.max(sharing.path("minPrice").asDouble(),
                    sharing.path("basePrice").asDouble() + distancePrice(sharing, meters)));
            JsonNode byPerson = policy.path("byPerson");
            double party = seat * (adults * byPerson.path("adult").asDouble() + children * byPerson.path("child").asDouble()
                    + toddlers * byPerson.path("toddler").asDouble());
            preBooking.putObject("sharing").set("sharingPrice",
                    prices.of(cut(party) + stopExtra, partyUnit == null ? 0 : partyUnit.path("discount").asDouble(), slotRate));
            for (JsonNode unit : byPerson.path("unit")) {
                int count = unit.path("count").asInt();
                ObjectNode entry = people.addObject();
                entry.put("count", count);
                entry.set("price", prices.of(cut(seat * count * byPerson.path("adult").asDouble()) + stopExtra,
                        unit.path("discount").asDouble(), slotRate));
            }
        }

        boolean available = insideZone(data.path("serviceZones").get(serviceCode), points);
        preBooking.put("serviceCode", serviceCode);
        preBooking.set("isFromAirport", master.get("isFromAirport"));
        preBooking.put("priceMasterVersion", prices.version);
        preBooking.put("isServiceAvailable", available && anyEnabled);
        preBooking.put("isCharterOnly", sharing == null);
        preBooking.set("charterPrice", charterPrice);
        preBooking.set("people", people);
        preBooking.set("charter", charters);
        preBooking.set("pricePolicy", policy);

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ObjectNode cost = out.putObject("cost");
        cost.put("isServiceAvailable", available);
        cost.put("currency", prices.currency);
        cost.put("totalTime", seconds);
        cost.put("route", route(points, meters, seconds).toString());
        cost.set("preBooking", preBooking);
        return out;
    }

    /**
     * Price of the distance at the entry's pricePerKm. Not in inService.distance: the app's
     * PriceUnitType has no fields, and its mapper fails to write one back (ReservationPopupUtil).
     */
    private static double distancePrice(JsonNode entry, double meters) {
        return meters / 1000 * entry.path("pricePerKm").asDouble(0);
    }

    /** The byPerson.unit for that many passengers, or null. */
    private static JsonNode personUnit(JsonNode policy, int persons) {
        for (JsonNode unit : policy.path("byPerson").path("unit")) {
            if (unit.path("count").asInt() == persons) return unit;
        }
        return null;
    }

    /** Most passengers the vehicle model of that charter type takes (0 with no such model). */
    private static int capacity(ObjectNode data, int charterModelType) {
        for (JsonNode model : data.path("vehicleModels")) {
            if (model.path("charterModelType").asInt() == charterModelType) return model.path("limitMaxPerson").asInt();
        }
        return 0;
    }

    /** Won cut to 100, as the app does (PriceCalculator.Result). */
    static double cut(double won) {
        return (long) (won / 100) * 100;
    }

    /**
     * PriceType nodes in the answer's currency from won amounts: the value cut to 100 won, a group
     * discount and a time-slot surcharge listed as discounts (negative: off, positive: added),
     * finalValue the sum. Dollars are won at userMaster.dollarExchangeRate, to the cent.
     */
    static final class Prices {
        final int currency;
        final double exchangeRate;
        final String version;
        final JsonNode labels;

        Prices(ObjectNode data, int currency) {
            this.currency = currency;
            this.exchangeRate = data.path("userMaster").path("dollarExchangeRate").asDouble(1);
            this.version = data.path("userMaster").path("priceMasterVersion").asText(null);
            this.labels = data.path("priceLabels");
        }

        ObjectNode of(double won, double groupDiscount, double slotRate) {
            double value = cut(won);
            ObjectNode price = BuxiApiServer.JSON.createObjectNode();
            price.put("currency", currency);
            price.put("value", money(value));
            double finalValue = money(value);
            ArrayNode discounts = price.putArray("discount");
            if (groupDiscount != 0) finalValue += discount(discounts, "groupDiscount", -cut(value * groupDiscount));
            if (slotRate != 0) finalValue += discount(discounts, "timeSurcharge", cut(value * slotRate));
            price.put("finalValue", Math.round(finalValue * 100) / 100.0);
            price.put("priceMasterVersion", version);
            return price;
        }

        double discount(ArrayNode discounts, String label, double won) {
            ObjectNode d = discounts.addObject();
            labels.path(label).fields().forEachRemaining(e -> d.set(e.getKey(), e.getValue()));
            d.put("value", money(won));
            return money(won);
        }

        private double money(double won) {
            return currency == DOLLAR ? Math.round(won / exchangeRate * 100) / 100.0 : won;
        }
    }

    /** CostInfoType.route: a FeatureCollection with the route as one LineString ([longitude, latitude]). */
    private static ObjectNode route(List<double[]> points, double meters, int seconds) {
        ObjectNode route = BuxiApiServer.JSON.createObjectNode();
        route.put("type", "FeatureCollection");
        ObjectNode feature = route.putArray("features").addObject();
        feature.put("type", "Feature");
        ObjectNode geometry = feature.putObject("geometry");
        geometry.put("type", "LineString");
        ArrayNode coordinates = geometry.putArray("coordinates");
        for (double[] p : points) coordinates.addArray().add(p[1]).add(p[0]);
        feature.putObject("properties").put("distance", Math.round(meters)).put("time", seconds);
        return route;
    }

    // ---- getServiceZone{serviceCode, departureYmd} -> {boundary}: the service's zone as GeoJSON
    //      text (Polygon or MultiPolygon); none for a service without one.

    static ObjectNode getServiceZone(JsonNode req, ApiCall call) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        JsonNode zone = call.server.data().path("serviceZones").get(req.path("serviceCode").asText(""));
        if (zone != null && zone.isObject()) out.put("boundary", doubles(zone).toString());
        return out;
    }

    /** Copy with every number as a double (GeoJSON read by the app as List<Double>). */
    private static JsonNode doubles(JsonNode n) {
        if (n.isNumber()) return DoubleNode.valueOf(n.asDouble());
        if (n.isArray()) {
            ArrayNode a = BuxiApiServer.JSON.createArrayNode();
            n.forEach(c -> a.add(doubles(c)));
            return a;
        }
        if (n.isObject()) {
            ObjectNode o = BuxiApiServer.JSON.createObjectNode();
            n.fields().forEachRemaining(e -> o.set(e.getKey(), doubles(e.getValue())));
            return o;
        }
        return n;
    }

    /** True when every point is inside the zone (outer ring in, holes out); no zone: everywhere. */
    private static boolean insideZone(JsonNode zone, List<double[]> points) {
        if (zone == null || !zone.isObject()) return true;
        List<JsonNode> polygons = new ArrayList<>();
        if ("MultiPolygon".equals(zone.path("type").asText())) {
            zone.path("coordinates").forEach(polygons::add);
        } else {
            polygons.add(zone.path("coordinates"));
        }
        for (double[] p : points) {
            boolean inside = false;
            for (JsonNode polygon : polygons) {
                boolean in = inRing(polygon.path(0), p);
                for (int i = 1; i < polygon.size() && in; i++) in = !inRing(polygon.get(i), p);
                inside |= in;
            }
            if (!inside) return false;
        }
        return true;
    }

    /** Ray casting over a ring of [longitude, latitude]. */
    private static boolean inRing(JsonNode ring, double[] p) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).get(0).asDouble(), yi = ring.get(i).get(1).asDouble();
            double xj = ring.get(j).get(0).asDouble(), yj = ring.get(j).get(1).asDouble();
            if ((yi > p[0]) != (yj > p[0]) && p[1] < (xj - xi) * (p[0] - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    // ---- helpers

    private static JsonNode place(ObjectNode data, String placeId) {
        for (JsonNode place : data.path("places")) {
            if (placeId.equals(place.path("placeId").asText())) return place;
        }
        return null;
    }

    /** The place's name in the language the app sends (Locale.getLanguage()), English otherwise. */
    private static String name(JsonNode place, String language) {
        switch (language) {
            case "ko":
                return text(place, "name");
            case "ja":
                return text(place, "nameJa");
            case "zh":
                return text(place, "nameZhRcn");
            default:
                return text(place, "nameEn");
        }
    }

    /** A text field of a place, its English one when it has none. */
    private static String text(JsonNode place, String field) {
        JsonNode v = place.get(field);
        if (v == null || !v.isTextual()) v = place.get(field.startsWith("address") ? "addressEn" : "nameEn");
        return v == null ? null : v.asText();
    }

    /** CoordinateType{latitude, longitude} -> {lat, lon}; 998 when either is missing. */
    private static double[] point(JsonNode c) throws ApiError {
        double[] p = StartupEndpoints.coordinate(c);
        if (p == null) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: a point needs latitude and longitude");
        }
        return p;
    }

    private static ObjectNode coordinate(String name, double latitude, double longitude) {
        ObjectNode c = BuxiApiServer.JSON.createObjectNode();
        c.put("name", name);
        c.put("latitude", latitude);
        c.put("longitude", longitude);
        return c;
    }
}
