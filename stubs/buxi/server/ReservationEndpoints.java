// Local stand-in of the app's Buxi API server, written for this project: the endpoints of the
// reservation path (slot check, flight check, the price with a coupon and mileage, the coupon
// check, booking and its completion after payment).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Reservations are the RentReservation records in the data's top-level {@code reservations}
 * (each with its userId). Slot rules are the seed's {@code reservationSlots}, flights its
 * {@code flights}; prices are checkCost's ({@link BookingEndpoints#checkCost}) less the user's
 * coupon ({@code userCoupons}, as BenefitEndpoints keeps them) and the mileage used. Dates are
 * days in GMT+9, as the app sends them (midnight GMT+9) and reads them back (epoch millis); a time
 * slot is half an hour from 00:00 (1 = 00:00, 48 = 23:30).
 */
final class ReservationEndpoints {

    private static final ZoneOffset KST = ZoneOffset.ofHours(9);
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    // CostInfoType.currency / currencyUnitCode: 1 won, 2 dollar.
    private static final int WON = 1;
    private static final int DOLLAR = 2;

    // checkEnableReservation results, as AdditionalReservationInfoPopup.onNext routes them.
    private static final int ENABLE = 0;
    private static final int SLOT_FULL = 2;    // standby offered (TIME_SLOT_CLOSE)
    private static final int DAY_FULL = 4;     // standby offered (DAY_CLOSE)
    private static final int NOT_OPEN = 5;     // "choose another time" (toast 604)
    private static final int OTHER_TIMES = 8;  // OtherTimeInfoPopup with enableReservationTimeList
    // Open slots offered instead of a closed one: at most this many either side, the same day.
    private static final int OTHER_SLOTS = 4;

    // getFlightStats statusCode (AdditionalInfoVCO.FLIGHT_STATUS_CODE) and its message resource.
    private static final int FLIGHT_OK = 1;
    private static final int FLIGHT_NOT_FOUND = 2;
    private static final int ARRIVES_AFTER_PICKUP = 3;
    private static final int ARRIVES_WITHIN_30M = 4;
    private static final int DEPARTS_BEFORE_PICKUP = 5;
    private static final int FLIGHT_WAY_MISMATCH = 7;
    private static final int AIRPORT_MISMATCH = 9;
    private static final int DEPARTS_WITHIN_1H = 12;

    // Error codes the app shows its own text for (toast_network_<code>).
    private static final String COUPON_UNKNOWN = "401";
    private static final String COUPON_EXPIRED = "402";
    private static final String COUPON_USED = "403";
    private static final String COUPON_NOT_YET = "410";
    private static final String RESERVATION_UNKNOWN = "601";
    private static final String RESERVATION_CANCELLED = "602";
    private static final String TOO_MANY_PASSENGERS = "610";
    private static final String SERVICE_UNAVAILABLE = "621";
    private static final String NO_SHARING = "625";
    private static final String NOT_ENOUGH_MILEAGE = "805";

    // RentReservation.statusCode (ReservationDO.serverSideStatusToEnum).
    private static final int PAYMENT_FAILED = -1;
    private static final int NO_PAYMENT = 0;
    private static final int RESERVED = 1;
    private static final int CANCELLED = 3;
    // UserCoupon.useStatus; MileageHistory.mileageType (MileageBO.Type).
    private static final int COUPON_USED_STATUS = 3;
    private static final int FRIEND_RODE = 12;
    private static final int RIDE_EARNED = 16;
    private static final int USED_FOR_PAYMENT = 21;
    // MembershipCardInfo.useType: 2 earns the points on the card instead of Buxi mileage.
    private static final int CARD_EARNS = 2;

    private ReservationEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("usr", "checkEnableReservation", ReservationEndpoints::checkEnableReservation);
        s.register("usr", "getFlightStats", ReservationEndpoints::getFlightStats);
        s.register("usr", "calculateCost", ReservationEndpoints::calculateCost);
        s.register("usr", "getUserCoupon", ReservationEndpoints::getUserCoupon);
        s.register("usr", "rentReservation", ReservationEndpoints::rentReservation);
        s.register("usr", "completeReservation", ReservationEndpoints::completeReservation);
    }

    // ---- checkEnableReservation{reservation: BaseReservationType} -> {result,
    //      enableReservationTimeList[{departureYmd, timeslotCode}]}: 0 when the slot is open and
    //      has room; 8 with the open slots nearby when it is closed (5 when none is); 2 when its
    //      booked reservations reached the service's perSlot capacity, 4 the perDay one.

    static ObjectNode checkEnableReservation(JsonNode req, ApiCall call) throws ApiError {
        AccountEndpoints.requireUser(call);
        JsonNode reservation = req.path("reservation");
        LocalDate day = day(reservation.get("departureYmd"));
        int slot = reservation.path("timeslotCode").asInt(0);
        if (day == null || slot < 1 || slot > 48) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: departureYmd and timeslotCode 1..48");
        }
        ObjectNode data = call.server.data();
        String service = reservation.path("serviceCode").asText("");
        JsonNode capacity = data.path("reservationSlots").path("capacity").path(service);

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        if (isClosed(data, service, day, slot)) {
            ArrayNode others = out.putArray("enableReservationTimeList");
            for (int other = Math.max(1, slot - OTHER_SLOTS); other <= Math.min(48, slot + OTHER_SLOTS); other++) {
                if (other != slot && !isClosed(data, service, day, other)
                        && !slotFull(data, capacity, service, day, other) && !dayFull(data, capacity, service, day)) {
                    others.addObject().put("departureYmd", millis(day)).put("timeslotCode", other);
                }
            }
            out.put("result", others.size() > 0 ? OTHER_TIMES : NOT_OPEN);
        } else if (slotFull(data, capacity, service, day, slot)) {
            out.put("result", SLOT_FULL);
        } else if (dayFull(data, capacity, service, day)) {
            out.put("result", DAY_FULL);
        } else {
            out.put("result", ENABLE);
        }
        return out;
    }

    /** A closed entry covers the slot: its service (any when absent), date or weekdays (every day when neither), from..to. */
    private static boolean isClosed(ObjectNode data, String service, LocalDate day, int slot) {
        for (JsonNode closed : data.path("reservationSlots").path("closed")) {
            if (closed.has("serviceCode") && !service.equals(closed.get("serviceCode").asText())) continue;
            if (closed.has("date") && !day.toString().equals(closed.get("date").asText())) continue;
            if (closed.has("weekdays") && !runsOn(closed.get("weekdays"), day.getDayOfWeek())) continue;
            if (closed.path("from").asInt() <= slot && slot <= closed.path("to").asInt()) return true;
        }
        return false;
    }

    private static boolean slotFull(ObjectNode data, JsonNode capacity, String service, LocalDate day, int slot) {
        return capacity.has("perSlot") && booked(data, service, day, slot) >= capacity.get("perSlot").asInt();
    }

    private static boolean dayFull(ObjectNode data, JsonNode capacity, String service, LocalDate day) {
        return capacity.has("perDay") && booked(data, service, day, 0) >= capacity.get("perDay").asInt();
    }

    /** Reservations of the service that hold a seat that day (in that slot unless 0): not unpaid, failed or cancelled. */
    private static int booked(ObjectNode data, String service, LocalDate day, int slot) {
        long ymd = millis(day);
        int count = 0;
        for (JsonNode r : data.withArray("reservations")) {
            int status = r.path("statusCode").asInt();
            if (status == NO_PAYMENT || status == PAYMENT_FAILED || status == CANCELLED) continue;
            if (service.equals(r.path("serviceCode").asText()) && r.path("departureYmd").asLong() == ymd
                    && (slot == 0 || r.path("timeslotCode").asInt() == slot)) {
                count++;
            }
        }
        return count;
    }

    // ---- getFlightStats{serviceCode, isDepartingFlight, carrierFsCode, flightNumber, departureYmd,
    //      timeSlot} -> {statusCode, departureTime, arrivalTime, arrivalAirportFsCode, errorMsgCode,
    //      errorParams[]}. The seed's flights run daily or on their weekdays, at GMT+9 times; an
    //      unknown flight (or one not flying that day) is statusCode 2 with code "0", which the
    //      app reads as "not found". A found one is checked against the airport of the service
    //      (the part of serviceCode before '_'), its direction and the pickup time.

    static ObjectNode getFlightStats(JsonNode req, ApiCall call) throws ApiError {
        AccountEndpoints.requireUser(call);
        LocalDate day = day(req.get("departureYmd"));
        int slot = req.path("timeSlot").asInt(0);
        if (day == null || slot < 1 || slot > 48) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: departureYmd and timeSlot 1..48");
        }
        boolean departing = req.path("isDepartingFlight").asBoolean(false);
        String carrier = req.path("carrierFsCode").asText("").trim();
        String number = req.path("flightNumber").asText("").trim().replaceFirst("^0+", "");
        String airport = req.path("serviceCode").asText("").split("_")[0];

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.putArray("errorParams");
        OffsetDateTime[] times = null;
        JsonNode flight = null;
        for (JsonNode f : call.server.data().path("flights")) {
            if (carrier.equalsIgnoreCase(f.path("carrierFsCode").asText())
                    && number.equalsIgnoreCase(f.path("flightNumber").asText().replaceFirst("^0+", ""))) {
                times = flightOn(f, day, departing);
                if (times != null) {
                    flight = f;
                    break;
                }
            }
        }
        if (flight == null) {
            out.put("statusCode", FLIGHT_NOT_FOUND);
            return out;
        }
        OffsetDateTime departure = times[0];
        OffsetDateTime arrival = times[1];
        out.put("departureTime", departure.toInstant().toEpochMilli());
        out.put("arrivalTime", arrival.toInstant().toEpochMilli());
        out.put("arrivalAirportFsCode", flight.path("arrivalAirportFsCode").asText());

        String ours = departing ? flight.path("departureAirportFsCode").asText() : flight.path("arrivalAirportFsCode").asText();
        String theirs = departing ? flight.path("arrivalAirportFsCode").asText() : flight.path("departureAirportFsCode").asText();
        OffsetDateTime pickup = day.atTime(LocalTime.of((slot - 1) / 2, (slot - 1) % 2 * 30)).atOffset(KST);
        if (!airport.equalsIgnoreCase(ours)) {
            flightStatus(out, airport.equalsIgnoreCase(theirs) ? FLIGHT_WAY_MISMATCH : AIRPORT_MISMATCH);
        } else if (!departing && pickup.isBefore(arrival)) {
            flightStatus(out, ARRIVES_AFTER_PICKUP);
        } else if (!departing && pickup.isBefore(arrival.plusMinutes(30))) {
            flightStatus(out, ARRIVES_WITHIN_30M);
        } else if (departing && !pickup.isBefore(departure)) {
            flightStatus(out, DEPARTS_BEFORE_PICKUP);
        } else if (departing && pickup.isAfter(departure.minusHours(1))) {
            flightStatus(out, DEPARTS_WITHIN_1H);
        } else {
            out.put("statusCode", FLIGHT_OK);
        }
        return out;
    }

    /** Status with the app's message for it (the app looks errorMsgCode up as a string resource). */
    private static void flightStatus(ObjectNode out, int status) {
        out.put("statusCode", status);
        switch (status) {
            case ARRIVES_AFTER_PICKUP: out.put("errorMsgCode", "flight_check_01"); break;
            case DEPARTS_BEFORE_PICKUP: out.put("errorMsgCode", "flight_check_02"); break;
            case FLIGHT_WAY_MISMATCH: out.put("errorMsgCode", "flight_check_03"); break;
            case AIRPORT_MISMATCH: out.put("errorMsgCode", "flight_check_04"); break;
            case ARRIVES_WITHIN_30M: out.put("errorMsgCode", "flight_check_05"); break;
            case DEPARTS_WITHIN_1H: out.put("errorMsgCode", "flight_check_06"); break;
            default: break;
        }
    }

    /**
     * {departure, arrival} of the flight's run whose departure (departing) or arrival (arriving)
     * falls on the day, else of its run leaving that day; null when it flies neither way.
     */
    private static OffsetDateTime[] flightOn(JsonNode flight, LocalDate day, boolean departing) {
        OffsetDateTime[] leavingThatDay = null;
        for (LocalDate leaves : new LocalDate[]{day, day.minusDays(1)}) {
            if (flight.has("weekdays") && !runsOn(flight.get("weekdays"), leaves.getDayOfWeek())) continue;
            OffsetDateTime departure = leaves.atTime(LocalTime.parse(flight.path("departs").asText())).atOffset(KST);
            OffsetDateTime arrival = leaves.plusDays(flight.path("arrivalDays").asInt(0))
                    .atTime(LocalTime.parse(flight.path("arrives").asText())).atOffset(KST);
            OffsetDateTime[] run = {departure, arrival};
            if ((departing ? departure : arrival).toLocalDate().equals(day)) return run;
            if (leaves.equals(day)) leavingThatDay = run;
        }
        return leavingThatDay;
    }

    /** Weekdays as ISO numbers (1 Monday .. 7 Sunday). */
    private static boolean runsOn(JsonNode weekdays, DayOfWeek weekday) {
        for (JsonNode d : weekdays) {
            if (d.asInt() == weekday.getValue()) return true;
        }
        return false;
    }

    // ---- calculateCost{reservation: ReservationType} -> {price: PriceType}: the checkCost price of
    //      the reservation's kind (the charter of its charterModelType when isGroup, else the
    //      party's sharing price) with the coupon of couponCode and the mileage listed as
    //      discounts; finalValue what is left to pay. The app sends no mileage here (it takes the
    //      mileage off itself), so there the answer is the price after the coupon.

    static ObjectNode calculateCost(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("price", price(req.path("reservation"), user, call).price);
        return out;
    }

    /** A priced reservation: the PriceType, the coupon taken (or null) and the mileage used (won). */
    private static final class Priced {
        ObjectNode price;
        ObjectNode coupon;
        double mileage;
        boolean isFromAirport;
    }

    private static Priced price(JsonNode reservation, ObjectNode user, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        int currency = reservation.path("currencyUnitCode").asInt(WON) == DOLLAR ? DOLLAR : WON;
        Priced priced = new Priced();
        JsonNode preBooking = preBooking(reservation, currency, call);
        priced.isFromAirport = preBooking.path("isFromAirport").asBoolean(false);
        ObjectNode price = basePrice(reservation, preBooking).deepCopy();
        double won = currency == WON ? price.path("finalValue").asDouble()
                : basePrice(reservation, preBooking(reservation, WON, call)).path("finalValue").asDouble();

        BookingEndpoints.Prices prices = new BookingEndpoints.Prices(data, currency);
        ArrayNode discounts = price.withArray("discount");
        double finalValue = price.path("finalValue").asDouble();
        String code = reservation.path("couponCode").asText("");
        if (!code.isEmpty()) {
            priced.coupon = usableCoupon(user, code);
            double off = Math.min(won, couponWon(priced.coupon, won));
            if (off > 0) {
                finalValue += prices.discount(discounts, "coupon", -off);
                won -= off;
            }
        }
        double mileage = reservation.path("mileage").asDouble(0);
        if (mileage > 0) {
            if (mileage > user.path("mileage").asDouble()) throw new ApiError(NOT_ENOUGH_MILEAGE, "NOT_ENOUGH_MILEAGE");
            priced.mileage = Math.min(mileage, won);
            if (priced.mileage > 0) finalValue += prices.discount(discounts, "mileage", -priced.mileage);
        }
        price.put("finalValue", Math.max(0, Math.round(finalValue * 100) / 100.0));
        priced.price = price;
        return priced;
    }

    /** checkCost's preBooking for the reservation's route and party, in that currency; 621 when the route is out of service. */
    private static JsonNode preBooking(JsonNode reservation, int currency, ApiCall call) throws ApiError {
        ObjectNode rent = BuxiApiServer.JSON.createObjectNode();
        for (String field : new String[]{"departure", "destination", "wayPoint", "adultCnt", "childCnt", "toddlerCnt",
                "timeslotCode", "departureYmd", "charterModelType", "carSeatCnt"}) {
            if (reservation.hasNonNull(field)) rent.set(field, reservation.get(field));
        }
        rent.put("currency", currency);
        ObjectNode costRequest = BuxiApiServer.JSON.createObjectNode();
        costRequest.set("rent", rent);
        JsonNode cost = BookingEndpoints.checkCost(costRequest, call).path("cost");
        if (!cost.path("isServiceAvailable").asBoolean()) throw new ApiError(SERVICE_UNAVAILABLE, "SERVICE_UNAVAILABLE");
        return cost.path("preBooking");
    }

    /** The charter price of the model (the party's when none is given), or the sharing price. */
    private static JsonNode basePrice(JsonNode reservation, JsonNode preBooking) throws ApiError {
        if (reservation.path("isGroup").asBoolean(false)) {
            if (!reservation.hasNonNull("charterModelType")) return preBooking.path("charterPrice");
            for (JsonNode charter : preBooking.path("charter")) {
                if (charter.path("modelType").asInt() == reservation.get("charterModelType").asInt()
                        && charter.path("isEnable").asBoolean()) {
                    return charter.path("price");
                }
            }
            throw new ApiError(TOO_MANY_PASSENGERS, "NO_SUCH_VEHICLE_FOR_THE_PARTY");
        }
        JsonNode sharing = preBooking.path("sharing").path("sharingPrice");
        if (!sharing.isObject()) throw new ApiError(NO_SHARING, "NO_SHARING_ON_THIS_ROUTE");
        return sharing;
    }

    /**
     * Won off a price of {@code won}: rewardType 1 discountRate percent (cut to 100 won), 2
     * discountAmount; without a rewardType an amount when it has one, else a rate (as the app's
     * Coupon reads it). Other rewards (car upgrade, minimum) take nothing off.
     */
    private static double couponWon(JsonNode coupon, double won) {
        int reward = coupon.hasNonNull("rewardType") ? coupon.get("rewardType").asInt()
                : coupon.path("discountAmount").asDouble(0) > 0 ? 2 : 1;
        if (reward == 1) return BookingEndpoints.cut(won * coupon.path("discountRate").asDouble(0) / 100);
        if (reward == 2) return coupon.path("discountAmount").asDouble(0);
        return 0;
    }

    // ---- getUserCoupon{couponCode, serviceCode, charterModelType, currencyUnitCode, rentalFee,
    //      language} -> {userCoupon}: the user's coupon of that code while it can be used; 401 he
    //      has none of it, 403 used up, 402 expired, 410 not valid yet.

    static ObjectNode getUserCoupon(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userCoupon", usableCoupon(user, req.path("couponCode").asText("")));
        return out;
    }

    private static ObjectNode usableCoupon(ObjectNode user, String code) throws ApiError {
        for (JsonNode coupon : user.withArray("userCoupons")) {
            if (!code.equals(coupon.path("couponCode").asText())) continue;
            long now = System.currentTimeMillis();
            if (coupon.path("useStatus").asInt() == COUPON_USED_STATUS
                    || (coupon.hasNonNull("limitCnt") && coupon.path("useCount").asInt(0) >= coupon.get("limitCnt").asInt())) {
                throw new ApiError(COUPON_USED, "COUPON_USED");
            }
            if (coupon.path("enddt").asLong(Long.MAX_VALUE) < now) throw new ApiError(COUPON_EXPIRED, "COUPON_EXPIRED");
            if (coupon.path("startdt").asLong(0) > now) throw new ApiError(COUPON_NOT_YET, "COUPON_NOT_YET");
            return (ObjectNode) coupon;
        }
        throw new ApiError(COUPON_UNKNOWN, "COUPON_UNKNOWN");
    }

    // ---- rentReservation{reservation: ReservationType, membershipCardInfoList[]} ->
    //      {rentReservation: RentReservation, userInfo}: priced as calculateCost (with the mileage
    //      the request uses), stored in reservations under a new receiptNo; statusCode 0 (waiting
    //      for payment) while something is left to pay, else 1 (reserved). The coupon is taken
    //      (useStatus 3) and the mileage spent (a history entry of type 21); L.POINT the request
    //      spends comes off the price and its card (MembershipEndpoints.spendPoints).

    static ObjectNode rentReservation(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        JsonNode reservation = req.path("reservation");
        LocalDate day = day(reservation.get("departureYmd"));
        int slot = reservation.path("timeslotCode").asInt(0);
        if (day == null || slot < 1 || slot > 48) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: departureYmd and timeslotCode 1..48");
        }
        Priced priced = price(reservation, user, call);
        MembershipEndpoints.spendPoints(req.path("membershipCardInfoList"), priced.price, call);
        long now = System.currentTimeMillis();
        ArrayNode reservations = data.withArray("reservations");
        String receiptNo = receiptNo(reservations.size() + 1);

        ObjectNode r = BuxiApiServer.JSON.createObjectNode();
        r.put("receiptNo", receiptNo);
        r.put("userId", user.path("userId").asText());
        r.put("firstName", user.path("firstName").asText(null));
        r.put("lastName", user.path("lastName").asText(null));
        r.set("appType", req.get("appType"));
        r.set("reservationType", reservation.get("reservationType"));
        r.put("serviceCode", reservation.path("serviceCode").asText(null));
        r.put("isFromAirport", priced.isFromAirport);
        // The gateway (RentReservationDO.getPgCode, read by the cancel screen): the pay type's, 1 card.
        r.put("pgCode", reservation.path("payType").asInt(1));
        JsonNode departure = reservation.path("departure");
        JsonNode destination = reservation.path("destination");
        r.put("departure", departure.path("name").asText(null));
        r.put("departureKor", departure.path("name").asText(null));
        r.put("departureCoord", point(departure).toString());
        r.put("destination", destination.path("name").asText(null));
        r.put("destinationKor", destination.path("name").asText(null));
        r.put("destinationCoord", point(destination).toString());
        if (reservation.path("wayPoint").size() > 0) {
            ObjectNode stops = BuxiApiServer.JSON.createObjectNode().put("type", "MultiPoint");
            ArrayNode coordinates = stops.putArray("coordinates");
            for (JsonNode stop : reservation.get("wayPoint")) coordinates.add(point(stop).get("coordinates"));
            r.put("waypointCoord", stops.toString());
            r.put("waypointInfoXml", reservation.get("wayPoint").toString());
        }
        r.set("routeInfoXml", reservation.get("routeInfoXml"));
        r.put("departureYmd", millis(day));
        r.put("timeslotCode", slot);
        r.put("estimatedGetindt", millis(day) + (slot - 1) * 30 * 60 * 1000L);
        for (String field : new String[]{"adultCnt", "childCnt", "toddlerCnt", "carSeatCnt", "bigLuggageCnt",
                "mediumLuggageCnt", "smallLuggageCnt", "actualUserName", "actualUserRealName", "actualUserEmail",
                "phoneNo", "language", "agreeExtraFee", "businessCode", "flightNo",
                "flightStatusCode", "etc", "detailAddress", "hopeRideTime", "groupCode", "charterModelType",
                "payType", "isMemberReservation", "isAirportPicket", "returnReceiptNo", "comments", "tid"}) {
            if (reservation.hasNonNull(field)) r.set(field, reservation.get(field));
        }
        Long flightTime = millis(reservation.get("flightNoDepartureTime"));
        if (flightTime != null) r.put("flightNoDepartureTime", flightTime);
        r.put("isGroup", reservation.path("isGroup").asBoolean(false));
        r.put("isUpgradedVehicle", reservation.path("isUpgradedVehicle").asBoolean(false));
        r.put("isAdminReservation", false);
        r.put("isStandbyReservation", reservation.path("isStandbyReservation").asBoolean(false));
        r.put("isStandbyConfirm", reservation.path("isStandbyConfirm").asBoolean(false));
        r.put("currencyUnitCode", priced.price.path("currency").asInt(WON));
        r.put("rentalFee", priced.price.path("value").asDouble());
        r.put("finalFee", priced.price.path("finalValue").asDouble());
        r.put("payPriceXml", priced.price.toString());
        r.put("priceMasterVersion", reservation.hasNonNull("priceMasterVersion")
                ? reservation.get("priceMasterVersion").asText() : priced.price.path("priceMasterVersion").asText(null));
        if (priced.coupon != null) r.put("couponCode", priced.coupon.path("couponCode").asText());
        r.put("spendMileage", priced.mileage);
        if (req.path("membershipCardInfoList").size() > 0) r.put("membershipCardXml", req.get("membershipCardInfoList").toString());
        r.put("statusCode", r.path("finalFee").asDouble() > 0 ? NO_PAYMENT : RESERVED);
        r.put("regdt", now);
        r.put("moddt", now);
        // Newest first, before the seed's rides.
        reservations.insert(0, r);

        if (priced.coupon != null) {
            priced.coupon.put("useStatus", COUPON_USED_STATUS);
            priced.coupon.put("useCount", priced.coupon.path("useCount").asInt(0) + 1);
            priced.coupon.put("usedt", now);
        }
        if (priced.mileage > 0) addMileage(user, -priced.mileage, USED_FOR_PAYMENT, receiptNo, "Used for payment");

        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("rentReservation", r.deepCopy());
        out.set("userInfo", AccountEndpoints.userInfo(user));
        return out;
    }

    /**
     * 20 characters: R, the GMT+9 day, a 6-digit sequence, "_" and the ticket number the app shows
     * and asks for to cancel (4 upper-case letters, the sequence scrambled).
     */
    private static String receiptNo(int sequence) {
        StringBuilder ticket = new StringBuilder();
        for (int n = sequence * 7919 % 456976, i = 0; i < 4; i++, n /= 26) ticket.append((char) ('A' + n % 26));
        return String.format("R%s%06d_%s", LocalDate.now(KST).format(DateTimeFormatter.BASIC_ISO_DATE), sequence, ticket);
    }

    /** CoordinateType{latitude, longitude} as a GeoJSON Point ([longitude, latitude], doubles). */
    private static ObjectNode point(JsonNode c) throws ApiError {
        double[] p = StartupEndpoints.coordinate(c);
        if (p == null) throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: a point needs latitude and longitude");
        ObjectNode point = BuxiApiServer.JSON.createObjectNode().put("type", "Point");
        point.putArray("coordinates").add(p[1]).add(p[0]);
        return point;
    }

    // ---- completeReservation{receiptNo, currencyUnitCode, cardIssuerCode, cardHash, cardBin} ->
    //      {rentReservation, mileage}: the app calls it once the payment went through (or when
    //      nothing was left to pay); a reservation waiting for payment becomes reserved (1) and
    //      earns the userMaster.mileage ownPayment on what was paid (type 1 percent, 2 fixed), its
    //      recommender the recommenderPayment, unless a membership card earns instead. mileage is
    //      what this completion earned the user. 601 no such reservation of his, 602 cancelled.

    static ObjectNode completeReservation(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        String receiptNo = req.path("receiptNo").asText("");
        // An extra fee's receipt number: the reservation's 20 characters and a part of its own.
        if (receiptNo.length() > 20) return TicketEndpoints.completeExtraFee(receiptNo, user, call);
        ObjectNode r = null;
        for (JsonNode candidate : data.withArray("reservations")) {
            if (receiptNo.equals(candidate.path("receiptNo").asText())
                    && user.path("userId").asText().equals(candidate.path("userId").asText())) {
                r = (ObjectNode) candidate;
            }
        }
        if (r == null) throw new ApiError(RESERVATION_UNKNOWN, "RESERVATION_NOT_FOUND");
        if (r.path("statusCode").asInt() == CANCELLED) throw new ApiError(RESERVATION_CANCELLED, "RESERVATION_CANCELLED");

        double earned = 0;
        if (r.path("statusCode").asInt() == NO_PAYMENT || r.path("statusCode").asInt() == PAYMENT_FAILED) {
            r.put("statusCode", RESERVED);
            r.put("moddt", System.currentTimeMillis());
            if (req.hasNonNull("cardBin")) r.set("cardBin", req.get("cardBin"));
            double paid = r.path("finalFee").asDouble();
            if (r.path("currencyUnitCode").asInt(WON) == DOLLAR) {
                paid *= data.path("userMaster").path("dollarExchangeRate").asDouble(1);
            }
            if (paid > 0 && !cardEarns(r)) {
                JsonNode policy = data.path("userMaster").path("mileage");
                earned = earning(policy.path("ownPayment"), paid);
                if (earned > 0) addMileage(user, earned, RIDE_EARNED, receiptNo, "Ride mileage");
                ObjectNode recommender = user.hasNonNull("recommenderUserId")
                        ? AccountEndpoints.userById(data, user.get("recommenderUserId").asText()) : null;
                double friend = earning(policy.path("recommenderPayment"), paid);
                if (recommender != null && friend > 0) addMileage(recommender, friend, FRIEND_RODE, receiptNo, "Friend took a ride");
            }
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("rentReservation", r.deepCopy());
        out.put("mileage", earned);
        return out;
    }

    /** Mileage of a payment policy {type, value}: 1 value percent of the won paid (whole won), 2 value. */
    private static double earning(JsonNode policy, double paidWon) {
        if (policy.path("type").asInt() == 1) return Math.floor(paidWon * policy.path("value").asDouble(0) / 100);
        if (policy.path("type").asInt() == 2) return policy.path("value").asDouble(0);
        return 0;
    }

    /** True when the reservation names a membership card that earns points in place of mileage. */
    private static boolean cardEarns(JsonNode r) {
        if (!r.hasNonNull("membershipCardXml")) return false;
        try {
            for (JsonNode card : BuxiApiServer.JSON.readTree(r.get("membershipCardXml").asText())) {
                if (card.path("useType").asInt() == CARD_EARNS) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** Adds (or with a negative amount takes) mileage and writes its history entry. */
    static void addMileage(ObjectNode user, double amount, int type, String receiptNo, String comments) {
        ArrayNode history = user.withArray("mileageHistory");
        long seq = 1;
        for (JsonNode entry : history) seq = Math.max(seq, entry.path("mileageSeq").asLong() + 1);
        ObjectNode entry = history.addObject();
        entry.put("mileageSeq", seq);
        entry.put("userId", user.path("userId").asText());
        entry.put("mileageType", type);
        entry.put("mileage", amount);
        entry.put("receiptNo", receiptNo);
        entry.put("comments", comments);
        entry.put("regdt", System.currentTimeMillis());
        user.put("mileage", user.path("mileage").asDouble() + amount);
    }

    // ---- dates

    /** The GMT+9 day of a date the app sent ("yyyy-MM-dd'T'HH:mm:ssZ" or epoch millis), or null. */
    static LocalDate day(JsonNode date) {
        Long millis = millis(date);
        return millis == null ? null : Instant.ofEpochMilli(millis).atOffset(KST).toLocalDate();
    }

    private static Long millis(JsonNode date) {
        if (date == null || date.isNull()) return null;
        if (date.isNumber()) return date.asLong();
        try {
            return OffsetDateTime.parse(date.asText(), APP_DATE).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Midnight GMT+9 of the day, as the app stores departureYmd. */
    static long millis(LocalDate day) {
        return day.atStartOfDay().toInstant(KST).toEpochMilli();
    }
}
