// Local stand-in of the app's Buxi API server, written for this project: the user's coupons, the
// mileage history and the notices.
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Coupons: the seed's {@code coupons} are the issued coupon codes (the UserCoupon fields of one
 * coupon, with its 16-character code); registering one copies it into the user's
 * {@code userCoupons}. Mileage: the user's {@code mileage} and {@code mileageHistory}. Notices: the
 * seed's {@code notices}, one list per language code.
 */
final class BenefitEndpoints {

    // Coupon error codes; the app shows its own text for each (toast_network_<code>).
    private static final String COUPON_UNKNOWN = "401";
    private static final String COUPON_EXPIRED = "402";
    private static final String COUPON_REGISTERED = "404";
    private static final String COUPON_NOT_YET = "410";
    // UserCoupon.useStatus: 1 registered, 3 used.
    private static final int REGISTERED = 1;

    private BenefitEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("usr", "getUserCouponList", BenefitEndpoints::getUserCouponList);
        s.register("usr", "addUserCoupon", BenefitEndpoints::addUserCoupon);
        s.register("usr", "removeUserCoupon", BenefitEndpoints::removeUserCoupon);
        s.register("usr", "getMileageHistoryList", BenefitEndpoints::getMileageHistoryList);
        s.register("cmn", "getNotice", BenefitEndpoints::getNotice);
    }

    // ---- getUserCouponList -> {totalCnt, userCoupon[]}: the user's coupons, newest first, a page
    //      of offset/limit; isGift picks gifted or own coupons, isEnable only those still usable.

    static ObjectNode getUserCouponList(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        long now = System.currentTimeMillis();
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode coupon : user.withArray("userCoupons")) {
            if (req.hasNonNull("isGift") && coupon.path("isGift").asBoolean() != req.get("isGift").asBoolean()) continue;
            if (req.path("isEnable").asBoolean(false)
                    && (coupon.path("useStatus").asInt() != REGISTERED || coupon.path("enddt").asLong() < now)) continue;
            found.add(0, coupon);
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("totalCnt", found.size());
        out.set("userCoupon", page(found, req));
        return out;
    }

    // ---- addUserCoupon{couponCode} -> {userCoupon}: 401 unknown code, 402 expired, 410 not yet
    //      valid, 404 already registered by this user.

    static ObjectNode addUserCoupon(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        ObjectNode user = AccountEndpoints.requireUser(call);
        String code = req.path("couponCode").asText("");
        JsonNode issued = null;
        for (JsonNode coupon : data.withArray("coupons")) {
            if (code.equals(coupon.path("couponCode").asText())) issued = coupon;
        }
        if (issued == null) throw new ApiError(COUPON_UNKNOWN, "COUPON_UNKNOWN");
        long now = System.currentTimeMillis();
        if (issued.path("enddt").asLong(Long.MAX_VALUE) < now) throw new ApiError(COUPON_EXPIRED, "COUPON_EXPIRED");
        if (issued.path("startdt").asLong(0) > now) throw new ApiError(COUPON_NOT_YET, "COUPON_NOT_YET");
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userCoupon", give(user, issued, now, COUPON_REGISTERED, "COUPON_REGISTERED"));
        return out;
    }

    /**
     * The user's own copy of this coupon (the next couponSeq, registered now), added to his
     * coupons; the error heldCode when he has one of its code already.
     */
    static ObjectNode give(ObjectNode user, JsonNode issued, long now, String heldCode, String held) throws ApiError {
        ArrayNode own = user.withArray("userCoupons");
        long seq = 1;
        for (JsonNode coupon : own) {
            if (issued.path("couponCode").asText().equals(coupon.path("couponCode").asText())) throw new ApiError(heldCode, held);
            seq = Math.max(seq, coupon.path("couponSeq").asLong() + 1);
        }
        ObjectNode coupon = issued.deepCopy();
        coupon.remove("_note");
        coupon.put("couponSeq", seq);
        coupon.put("userId", user.path("userId").asText());
        coupon.put("useStatus", REGISTERED);
        coupon.put("useCount", 0);
        coupon.put("isGift", false);
        coupon.put("regdt", now);
        own.add(coupon);
        return coupon;
    }

    // ---- removeUserCoupon{couponCode}: drops the user's coupon; 401 when he has none of it.

    static ObjectNode removeUserCoupon(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        String code = req.path("couponCode").asText("");
        for (Iterator<JsonNode> it = user.withArray("userCoupons").elements(); it.hasNext(); ) {
            if (code.equals(it.next().path("couponCode").asText())) {
                it.remove();
                return null;
            }
        }
        throw new ApiError(COUPON_UNKNOWN, "COUPON_UNKNOWN");
    }

    // ---- getMileageHistoryList{offset, limit} -> {totalCnt, currentMileage, mileageHistory[]}:
    //      newest first.

    static ObjectNode getMileageHistoryList(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        List<JsonNode> history = new ArrayList<>();
        for (JsonNode entry : user.withArray("mileageHistory")) {
            history.add(0, entry);
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("totalCnt", history.size());
        out.put("currentMileage", user.path("mileage").asDouble());
        out.set("mileageHistory", page(history, req));
        return out;
    }

    // ---- getNotice{language} -> {notice[]}: the notices in force in that language (English when
    //      there are none in it).

    static ObjectNode getNotice(JsonNode req, ApiCall call) {
        long now = System.currentTimeMillis();
        ArrayNode notices = noticesIn(call.server.data(), req.path("language").asText("en"), now);
        if (notices.size() == 0) notices = noticesIn(call.server.data(), "en", now);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("notice", notices);
        return out;
    }

    private static ArrayNode noticesIn(ObjectNode data, String language, long now) {
        ArrayNode out = BuxiApiServer.JSON.createArrayNode();
        for (JsonNode notice : data.withArray("notices")) {
            if (language.equalsIgnoreCase(notice.path("languageCode").asText())
                    && notice.path("startdt").asLong(0) <= now && notice.path("enddt").asLong(Long.MAX_VALUE) >= now) {
                out.add(notice);
            }
        }
        return out;
    }

    private static ArrayNode page(List<JsonNode> all, JsonNode req) {
        int offset = Math.max(0, req.path("offset").asInt(0));
        int limit = req.path("limit").asInt(all.size());
        ArrayNode out = BuxiApiServer.JSON.createArrayNode();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
