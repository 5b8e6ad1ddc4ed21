// Local stand-in of the app's Buxi API server, written for this project: the ticket endpoints (a
// user's reservations as his tickets: the list, one ticket, its cancellation, change and receipt,
// an extra fee's payment and the ride's review).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Tickets are the user's records in the data's {@code reservations}, as {@link
 * ReservationEndpoints#rentReservation} stores them. Once the driver's side takes a ride over, the
 * record also holds what it leaves there: {@code drivingId}, {@code driver} (GetReservationResponse
 * .Driver fields, {@code photoPath} a path under the seed's folder), {@code vehicle}
 * (GetReservationResponse.Vehicle fields) and {@code getindt}/{@code getoffdt} (epoch millis, when
 * the rider got in and out). A cancellation adds {@code cancelType}, {@code cancelAmount} and
 * {@code canceldt}, a review {@code review}. Extra fees the driver's side asks for are the
 * record's {@code extraPayPriceXml}: a JSON list (text) of ExtraPayInfo, each with its own
 * {@code extraReceiptNo} (the reservation's 20 characters and a part of its own), {@code extraFee},
 * {@code currencyUnitCode} and {@code statusCode} (0 unpaid, 2 paid).
 *
 * <p>Each change is also written to the user's Firebase node ({@link #tell}), which the app's
 * ticket list watches.
 */
final class TicketEndpoints {

    // RentReservation.statusCode (ReservationDO.serverSideStatusToEnum).
    private static final int PAYMENT_FAILED = -1;
    private static final int NO_PAYMENT = 0;
    private static final int RESERVED = 1;
    private static final int VEHICLE_ASSIGNED = 2;
    private static final int CANCELLED = 3;
    private static final int NO_SHOW = 4;
    private static final int DONE = 5;
    private static final int RIDING_COMPLETE = 22;
    private static final int RATING_PENDING = 51;
    /** The finished ones: the history tab (isFinished); unpaid ones are no ticket yet. */
    private static final List<Integer> FINISHED = Arrays.asList(PAYMENT_FAILED, CANCELLED, NO_SHOW, DONE);

    // Error codes the app shows its own text for (toast_network_<code>).
    private static final String RESERVATION_UNKNOWN = "601";
    private static final String RESERVATION_CANCELLED = "602";
    private static final String NOT_CANCELLABLE = "614";
    private static final String ALREADY_RATED = "631";
    private static final String RIDE_NOT_COMPLETE = "632";
    private static final String NOT_CHANGEABLE = "603";
    private static final String SLOT_NOT_OPEN = "604";
    private static final String SLOT_FULL = "606";
    private static final String SERVICE_UNAVAILABLE = "621";

    // ExtraPayInfo.statusCode (ReservationDO.ExtraPayInfoBO): paid.
    private static final int EXTRA_PAID = 2;
    private static final ZoneOffset KST = ZoneOffset.ofHours(9);
    /** The receipt page, at the web home's address (R.string.buxi_home + "receipt?receiptNo=..."). */
    static final String RECEIPT = "/receipt";

    // CancelReservationRequest.cancelType: 1 free, 2 within the policy's time before pickup (charged).
    private static final int FREE_CANCEL = 1;
    private static final int CHARGED_CANCEL = 2;
    // MileageHistory.mileageType (MileageBO.Type.CANCEL_PAYMENT): spent mileage given back.
    private static final int CANCEL_PAYMENT = 22;
    private static final int DOLLAR = 2;

    private TicketEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("usr", "getReservationList", TicketEndpoints::getReservationList);
        s.register("usr", "getReservation", TicketEndpoints::getReservation);
        s.register("usr", "cancelReservation", TicketEndpoints::cancelReservation);
        s.register("usr", "addServiceReview", TicketEndpoints::addServiceReview);
        s.register("usr", "changeReservation", TicketEndpoints::changeReservation);
        s.registerPage(RECEIPT, ex -> receipt(s, ex));
    }

    // ---- getReservationList{isFinished, offset, limit} -> {totalCnt, reservation[{rentReservation,
    //      vehicle, estimatedArrivalTime}]}: the user's finished tickets (FINISHED), latest pickup
    //      first, or his others (booked and paid), next pickup first; limit of them from offset.

    static ObjectNode getReservationList(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        String userId = AccountEndpoints.requireUser(call).path("userId").asText();
        boolean finished = req.path("isFinished").asBoolean(false);
        List<JsonNode> tickets = new ArrayList<>();
        for (JsonNode r : data.withArray("reservations")) {
            int status = r.path("statusCode").asInt();
            if (userId.equals(r.path("userId").asText()) && status != NO_PAYMENT && FINISHED.contains(status) == finished) {
                tickets.add(r);
            }
        }
        Comparator<JsonNode> byPickup = Comparator.comparingLong(TicketEndpoints::pickup);
        tickets.sort(finished ? byPickup.reversed() : byPickup);

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("totalCnt", tickets.size());
        ArrayNode list = out.putArray("reservation");
        int offset = Math.max(0, req.path("offset").asInt(0));
        int end = Math.min(tickets.size(), offset + Math.max(0, req.path("limit").asInt(tickets.size())));
        for (JsonNode r : tickets.subList(Math.min(offset, end), end)) {
            ObjectNode entry = list.addObject();
            entry.set("rentReservation", rentReservation(r));
            if (r.has("vehicle")) entry.set("vehicle", r.get("vehicle"));
            entry.put("estimatedArrivalTime", travelSeconds(data, r));
        }
        return out;
    }

    // ---- getReservation{receiptNo} -> {rentReservation, estimatedArrivalTime}, and once the
    //      driver's side has it {drivingId, driver, vehicle, vehicleDrivingService (the driving),
    //      vehicleSharing (the rider's seat in it)}; 601 no such reservation of his.

    static ObjectNode getReservation(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode r = reservation(data, user, req.path("receiptNo").asText(""));
        int seconds = travelSeconds(data, r);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("rentReservation", rentReservation(r));
        out.put("estimatedArrivalTime", seconds);
        if (r.hasNonNull("drivingId")) {
            String drivingId = r.get("drivingId").asText();
            out.put("drivingId", drivingId);
            ObjectNode driver = r.path("driver").deepCopy();
            if (driver.hasNonNull("photoPath")) driver.put("photoPath", call.server.getBaseUrl() + "/" + driver.get("photoPath").asText());
            out.set("driver", driver);
            out.set("vehicle", r.get("vehicle"));

            ObjectNode driving = out.putObject("vehicleDrivingService");
            driving.put("drivingId", drivingId);
            driving.set("vehicleId", r.path("vehicle").get("vehicleId"));
            driving.set("vehicleNo", r.path("vehicle").get("vehicleNo"));
            driving.set("driverId", driver.get("driverId"));
            driving.set("driverName", driver.get("korName"));
            for (String field : new String[]{"departureYmd", "departure", "destination", "departureCoord", "destinationCoord"}) {
                driving.set(field, r.get(field));
            }
            driving.set("departureTimeslotCode", r.get("timeslotCode"));
            driving.put("estimatedArrivalTime", seconds);
            driving.set("startdt", r.get("getindt"));
            driving.set("enddt", r.get("getoffdt"));
            driving.putArray("receiptNo").add(r.path("receiptNo").asText());

            ObjectNode seat = out.putObject("vehicleSharing");
            seat.put("sharingSeq", Math.abs((long) r.path("receiptNo").asText().hashCode()));
            seat.put("drivingId", drivingId);
            seat.set("receiptNo", r.get("receiptNo"));
            seat.set("userId", r.get("userId"));
            seat.put("getinOrderNo", 1);
            seat.put("getoffOrderNo", 1);
            seat.put("estimatedGetindt", pickup(r));
            seat.put("estimatedGetoffdt", pickup(r) + seconds * 1000L);
            seat.set("getindt", r.get("getindt"));
            seat.set("getoffdt", r.get("getoffdt"));
            seat.set("statusCode", r.get("statusCode"));
        }
        return out;
    }

    // ---- cancelReservation{receiptNo, drivingId} -> {cancelAmount}: the reservation is cancelled
    //      (3) until its vehicle departs (614 after; 602 when cancelled already, 601 none of his).
    //      The seed's cancelPolicy: free until chargedWithinMinutes before pickup, after that
    //      chargeRate of what was paid is kept. The rest is given back: cancelAmount of the money
    //      paid, the mileage spent as a CANCEL_PAYMENT entry.

    static ObjectNode cancelReservation(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode r = reservation(data, user, req.path("receiptNo").asText(""));
        int status = r.path("statusCode").asInt();
        if (status == CANCELLED) throw new ApiError(RESERVATION_CANCELLED, "RESERVATION_CANCELLED");
        if (status != NO_PAYMENT && status != PAYMENT_FAILED && status != RESERVED && status != VEHICLE_ASSIGNED) {
            throw new ApiError(NOT_CANCELLABLE, "VEHICLE_DEPARTED");
        }
        long now = System.currentTimeMillis();
        JsonNode policy = data.path("cancelPolicy");
        boolean paid = status != NO_PAYMENT && status != PAYMENT_FAILED;
        boolean charged = paid && pickup(r) - now < policy.path("chargedWithinMinutes").asLong(0) * 60 * 1000;
        double kept = charged ? policy.path("chargeRate").asDouble(0) : 0;

        double refund = paid ? r.path("finalFee").asDouble() * (1 - kept) : 0;
        refund = r.path("currencyUnitCode").asInt() == DOLLAR ? Math.floor(refund * 100) / 100 : Math.floor(refund);
        double mileage = Math.floor(r.path("spendMileage").asDouble(0) * (1 - kept));
        if (mileage > 0) ReservationEndpoints.addMileage(user, mileage, CANCEL_PAYMENT, r.path("receiptNo").asText(), "Payment cancelled");

        r.put("statusCode", CANCELLED);
        r.put("cancelType", charged ? CHARGED_CANCEL : FREE_CANCEL);
        r.put("cancelAmount", refund);
        r.put("canceldt", now);
        r.put("moddt", now);
        tell(r);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("cancelAmount", refund);
        return out;
    }

    // ---- addServiceReview{drivingServiceReview{receiptNo, timeGrade, safefyGrade, kindnessGrade,
    //      comments}} -> {isReviewPerfect}: the finished ride's review (grades 1..5) is kept on it
    //      and the ride is done (5); isReviewPerfect when every grade is 5. 632 the ride is not
    //      finished, 631 it was reviewed already, 601 none of his.

    static ObjectNode addServiceReview(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        JsonNode review = req.path("drivingServiceReview");
        ObjectNode r = reservation(data, user, review.path("receiptNo").asText(""));
        if (r.has("review")) throw new ApiError(ALREADY_RATED, "ALREADY_REVIEWED");
        int status = r.path("statusCode").asInt();
        if (status != RIDING_COMPLETE && status != RATING_PENDING) throw new ApiError(RIDE_NOT_COMPLETE, "RIDE_NOT_COMPLETE");
        boolean perfect = true;
        ObjectNode kept = BuxiApiServer.JSON.createObjectNode();
        for (String grade : new String[]{"timeGrade", "safefyGrade", "kindnessGrade"}) {
            int value = review.path(grade).asInt(0);
            if (value < 1 || value > 5) throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: " + grade + " 1..5");
            perfect &= value == 5;
            kept.put(grade, value);
        }
        long now = System.currentTimeMillis();
        kept.put("comments", review.path("comments").asText(""));
        kept.set("drivingId", r.get("drivingId"));
        kept.set("driverId", r.path("driver").get("driverId"));
        kept.put("regdt", now);
        r.set("review", kept);
        r.put("statusCode", DONE);
        r.put("moddt", now);
        tell(r);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("isReviewPerfect", perfect);
        return out;
    }

    // ---- changeReservation{receiptNo, reservation: ReservationType, drivingId} ->
    //      {rentReservation, drivingId}: a reserved ride (1) takes the request's route (the places,
    //      stops and routeInfoXml, with the service checkCost finds for them), day and time slot,
    //      party, luggage and notes. 621 when the new route is out of service; 604 a closed slot,
    //      606 a full one (checked when the day or slot moves); 603 once a car is assigned or the
    //      ride is over, 602 cancelled, 601 none of his. The paid price stays: the app offers no
    //      payment or refund after a change.

    static ObjectNode changeReservation(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode r = reservation(data, user, req.path("receiptNo").asText(""));
        int status = r.path("statusCode").asInt();
        if (status == CANCELLED) throw new ApiError(RESERVATION_CANCELLED, "RESERVATION_CANCELLED");
        if (status != RESERVED) throw new ApiError(NOT_CHANGEABLE, "NOT_CHANGEABLE");
        JsonNode change = req.path("reservation");
        double[] from = StartupEndpoints.coordinate(change.get("departure"));
        double[] to = StartupEndpoints.coordinate(change.get("destination"));
        LocalDate day = ReservationEndpoints.day(change.get("departureYmd"));
        int slot = change.path("timeslotCode").asInt(0);
        if (from == null || to == null || day == null || slot < 1 || slot > 48) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: departure, destination, departureYmd and timeslotCode 1..48");
        }

        ObjectNode rent = BuxiApiServer.JSON.createObjectNode();
        for (String field : new String[]{"departure", "destination", "wayPoint", "adultCnt", "childCnt", "toddlerCnt"}) {
            if (change.hasNonNull(field)) rent.set(field, change.get(field));
        }
        rent.put("timeslotCode", slot);
        JsonNode cost = BookingEndpoints.checkCost(BuxiApiServer.JSON.createObjectNode().set("rent", rent), call).path("cost");
        if (!cost.path("isServiceAvailable").asBoolean()) throw new ApiError(SERVICE_UNAVAILABLE, "SERVICE_UNAVAILABLE");
        String service = cost.path("preBooking").path("serviceCode").asText(r.path("serviceCode").asText());

        long ymd = ReservationEndpoints.millis(day);
        if (ymd != r.path("departureYmd").asLong() || slot != r.path("timeslotCode").asInt()) {
            ObjectNode check = BuxiApiServer.JSON.createObjectNode();
            check.putObject("reservation").put("departureYmd", ymd).put("timeslotCode", slot).put("serviceCode", service);
            // checkEnableReservation: 0 open, 2 the slot full, 4 the day full, else closed.
            int result = ReservationEndpoints.checkEnableReservation(check, call).path("result").asInt();
            if (result == 2 || result == 4) throw new ApiError(SLOT_FULL, "TIME_SLOT_FULL");
            if (result != 0) throw new ApiError(SLOT_NOT_OPEN, "TIME_SLOT_NOT_OPEN");
        }

        r.put("serviceCode", service);
        r.put("isFromAirport", cost.path("preBooking").path("isFromAirport").asBoolean(false));
        r.put("departure", change.get("departure").path("name").asText(null));
        r.put("departureKor", change.get("departure").path("name").asText(null));
        r.put("departureCoord", point(from).toString());
        r.put("destination", change.get("destination").path("name").asText(null));
        r.put("destinationKor", change.get("destination").path("name").asText(null));
        r.put("destinationCoord", point(to).toString());
        if (change.path("wayPoint").size() > 0) {
            ObjectNode stops = BuxiApiServer.JSON.createObjectNode().put("type", "MultiPoint");
            ArrayNode coordinates = stops.putArray("coordinates");
            for (JsonNode stop : change.get("wayPoint")) coordinates.add(point(StartupEndpoints.coordinate(stop)).get("coordinates"));
            r.put("waypointCoord", stops.toString());
            r.put("waypointInfoXml", change.get("wayPoint").toString());
        } else {
            r.remove(Arrays.asList("waypointCoord", "waypointInfoXml"));
        }
        if (change.hasNonNull("routeInfoXml")) r.set("routeInfoXml", change.get("routeInfoXml"));
        r.put("departureYmd", ymd);
        r.put("timeslotCode", slot);
        r.put("estimatedGetindt", ymd + (slot - 1) * 30 * 60 * 1000L);
        for (String field : new String[]{"adultCnt", "childCnt", "toddlerCnt", "carSeatCnt", "bigLuggageCnt",
                "mediumLuggageCnt", "smallLuggageCnt", "actualUserRealName", "flightNo", "flightStatusCode", "etc",
                "detailAddress", "groupCode"}) {
            if (change.hasNonNull(field)) r.set(field, change.get(field));
        }
        r.put("moddt", System.currentTimeMillis());
        tell(r);

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("rentReservation", rentReservation(r));
        out.set("drivingId", r.get("drivingId"));
        return out;
    }

    /** {latitude, longitude} as a GeoJSON Point ([longitude, latitude]). */
    private static ObjectNode point(double[] p) {
        ObjectNode point = BuxiApiServer.JSON.createObjectNode().put("type", "Point");
        point.putArray("coordinates").add(p[1]).add(p[0]);
        return point;
    }

    // ---- completeReservation of an extra fee (ReservationEndpoints.completeReservation hands
    //      over the receipt numbers longer than a reservation's): the app calls it once the fee's
    //      payment went through; the fee is paid (2) and the ride answered as rentReservation.
    //      601 when no ride of his asks for that fee.

    static ObjectNode completeExtraFee(String extraReceiptNo, ObjectNode user, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode r = reservation(data, user, extraReceiptNo.substring(0, 20));
        ArrayNode fees = list(r, "extraPayPriceXml");
        ObjectNode fee = null;
        for (JsonNode candidate : fees) {
            if (extraReceiptNo.equals(candidate.path("extraReceiptNo").asText())) fee = (ObjectNode) candidate;
        }
        if (fee == null) throw new ApiError(RESERVATION_UNKNOWN, "EXTRA_FEE_NOT_FOUND");
        long now = System.currentTimeMillis();
        fee.put("statusCode", EXTRA_PAID);
        fee.put("callbackdt", now);
        r.put("extraPayPriceXml", fees.toString());
        r.put("moddt", now);
        tell(r);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("rentReservation", rentReservation(r));
        out.put("mileage", 0);
        return out;
    }

    /** The JSON list a record keeps as text in this field (extraPayPriceXml, waypointInfoXml); empty when none. */
    private static ArrayNode list(JsonNode r, String field) {
        try {
            JsonNode list = BuxiApiServer.JSON.readTree(r.path(field).asText("[]"));
            return list.isArray() ? (ArrayNode) list : BuxiApiServer.JSON.createArrayNode();
        } catch (IOException e) {
            return BuxiApiServer.JSON.createArrayNode();
        }
    }

    // ---- GET /receipt?receiptNo=...: the reservation's receipt as a plain page, as ReceiptPopup
    //      shows it: the day and slot (Korea time), the route, and what was paid (the fare, none
    //      below zero, and the paid extra fees in the fare's currency by userMaster
    //      .dollarExchangeRate) split into the amount before tax and the 10% tax in it. 404 for
    //      an unknown or unpaid reservation.

    private static void receipt(BuxiApiServer server, HttpExchange ex) throws IOException {
        String receiptNo = BuxiApiServer.form(ex.getRequestURI().getRawQuery()).getOrDefault("receiptNo", "");
        String html;
        synchronized (server.lock()) {
            html = receiptPage(server.data(), receiptNo);
        }
        byte[] body = (html == null ? "<!DOCTYPE html><html><body><p>No receipt for this number.</p></body></html>" : html)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        BuxiApiServer.log(RECEIPT + " " + receiptNo + " -> " + (html == null ? 404 : 200));
    }

    private static String receiptPage(ObjectNode data, String receiptNo) {
        JsonNode r = null;
        for (JsonNode candidate : data.withArray("reservations")) {
            if (receiptNo.equals(candidate.path("receiptNo").asText())) r = candidate;
        }
        if (r == null || r.path("statusCode").asInt() == NO_PAYMENT || r.path("statusCode").asInt() == PAYMENT_FAILED) return null;
        int currency = r.path("currencyUnitCode").asInt(1);
        double rate = data.path("userMaster").path("dollarExchangeRate").asDouble(1);
        double paid = Math.max(0, r.path("finalFee").asDouble());
        for (JsonNode fee : list(r, "extraPayPriceXml")) {
            if (fee.path("statusCode").asInt() != EXTRA_PAID) continue;
            double amount = fee.path("extraFee").asDouble();
            int feeCurrency = fee.path("currencyUnitCode").asInt(1);
            paid += feeCurrency == currency ? amount : currency == DOLLAR ? amount / rate : amount * rate;
        }
        String unit = currency == DOLLAR ? "USD" : "KRW";
        String pattern = currency == DOLLAR ? "%,.2f" : "%,.0f";
        LocalDate day = Instant.ofEpochMilli(r.path("departureYmd").asLong()).atOffset(KST).toLocalDate();
        int slot = r.path("timeslotCode").asInt(1);
        StringBuilder route = new StringBuilder(row("From", r.path("departure").asText("")));
        // The stops as the booking sent them (CoordinateType).
        for (JsonNode stop : list(r, "waypointInfoXml")) route.append(row("Stop", stop.path("name").asText("")));
        route.append(row("To", r.path("destination").asText("")));
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Receipt " + escape(receiptNo) + "</title></head><body>\n"
                + "<h1>Receipt</h1>\n<table>\n"
                + row("Receipt number", receiptNo)
                + row("Date of use", day.format(DateTimeFormatter.ISO_LOCAL_DATE)
                        + String.format(" %02d:%02d KST", (slot - 1) / 2, (slot - 1) % 2 * 30))
                + route
                + row("Amount before tax", String.format(Locale.US, pattern, paid / 1.1) + " " + unit)
                + row("Tax (10%)", String.format(Locale.US, pattern, paid * 0.1 / 1.1) + " " + unit)
                + row("Total", String.format(Locale.US, pattern, paid) + " " + unit)
                + "</table>\n</body></html>\n";
    }

    private static String row(String name, String value) {
        return "<tr><th>" + escape(name) + "</th><td>" + escape(value) + "</td></tr>\n";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- helpers

    /** The user's reservation of this receipt number; 601 when he has none. */
    static ObjectNode reservation(ObjectNode data, ObjectNode user, String receiptNo) throws ApiError {
        for (JsonNode r : data.withArray("reservations")) {
            if (receiptNo.equals(r.path("receiptNo").asText()) && user.path("userId").asText().equals(r.path("userId").asText())) {
                return (ObjectNode) r;
            }
        }
        throw new ApiError(RESERVATION_UNKNOWN, "RESERVATION_NOT_FOUND");
    }

    /** The record as RentReservation: without what the driver's side and the server keep beside it. */
    private static ObjectNode rentReservation(JsonNode r) {
        ObjectNode copy = r.deepCopy();
        copy.remove(Arrays.asList("drivingId", "driver", "vehicle", "getindt", "getoffdt", "review", "cancelType", "cancelAmount", "canceldt"));
        return copy;
    }

    /** Pickup time (epoch millis): the estimated get-in time, else the time slot's start. */
    private static long pickup(JsonNode r) {
        if (r.hasNonNull("estimatedGetindt")) return r.get("estimatedGetindt").asLong();
        return r.path("departureYmd").asLong() + (r.path("timeslotCode").asInt(1) - 1) * 30 * 60 * 1000L;
    }

    /** Seconds of the ride, start through the stops to the end, as checkCost times a route (routing.speedKmh). */
    private static int travelSeconds(ObjectNode data, JsonNode r) {
        List<double[]> points = new ArrayList<>();
        points.addAll(coordinates(r.path("departureCoord").asText("")));
        points.addAll(coordinates(r.path("waypointCoord").asText("")));
        points.addAll(coordinates(r.path("destinationCoord").asText("")));
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            meters += StartupEndpoints.meters(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return (int) Math.round(meters / (data.path("routing").path("speedKmh").asDouble() / 3.6));
    }

    /** {latitude, longitude} of a GeoJSON Point or MultiPoint text ([longitude, latitude]); none when empty. */
    private static List<double[]> coordinates(String geoJson) {
        List<double[]> points = new ArrayList<>();
        if (geoJson.isEmpty()) return points;
        try {
            JsonNode c = BuxiApiServer.JSON.readTree(geoJson).path("coordinates");
            for (JsonNode p : c.path(0).isArray() ? c : BuxiApiServer.JSON.createArrayNode().add(c)) {
                points.add(new double[]{p.path(1).asDouble(), p.path(0).asDouble()});
            }
        } catch (IOException e) {
            return points;
        }
        return points;
    }

    /**
     * Tells the user's app that his tickets changed, as the server does through Firebase: the time
     * of the change goes to his node's "reservation" child (real/user/real-userId, the node the
     * app's FBUserData watches after signing in with a getApiToken type 1 token).
     */
    static void tell(JsonNode reservation) {
        FirebaseDatabase.getInstance().getReference("real/user/real-" + reservation.path("userId").asText() + "/reservation")
                .setValue(reservation.path("moddt").asLong());
    }
}
