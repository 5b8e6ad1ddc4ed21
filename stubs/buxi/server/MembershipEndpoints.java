// Local stand-in of the app's Buxi API server, written for this project: the membership cards of
// the payment screen (the L.POINT balance lookup, and the points a reservation spends).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cards are the seed's {@code membershipCards.cards} (membershipCardType, cardNo, password in
 * plain text, point); the app sends a password as the MD5 hex of what was typed. Wrong passwords
 * are counted on the card ({@code invalidPasswordCnt}); at {@code membershipCards.passwordTries}
 * of them the card is locked until its password is reset, which this stand-in never does.
 */
final class MembershipEndpoints {

    // GetMembershipCardPointResponse.result, as LPointLookFragment shows it.
    private static final int FOUND = 0;
    private static final int NOT_A_MEMBER = 1;
    private static final int WRONG_PASSWORD = 2;
    private static final int PASSWORD_LOCKED = 3;

    // MembershipCardInfo: membershipCardType 1 L.POINT; useType 1 spends points.
    private static final int LPOINT = 1;
    private static final int SPENDS = 1;
    // PriceType.currency: 2 dollar.
    private static final int DOLLAR = 2;

    // Error codes the app shows its own text for (toast_network_<code>).
    private static final String POINTS_NOT_USABLE = "803";
    private static final String NOT_ENOUGH_POINTS = "805";

    private MembershipEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("usr", "getMembershipCardPoint", MembershipEndpoints::getMembershipCardPoint);
    }

    // ---- getMembershipCardPoint{cardNo, password (MD5 hex), membershipCardType} -> {result,
    //      availablePoint, invalidPasswordCnt}: 0 with the card's points; 1 no such card of that
    //      type; 2 a wrong password, with the wrong ones so far; 3 locked by too many of them.

    static ObjectNode getMembershipCardPoint(JsonNode req, ApiCall call) throws ApiError {
        AccountEndpoints.requireUser(call);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ObjectNode card = card(call.server.data(), req.path("membershipCardType").asInt(LPOINT), req.path("cardNo").asText(""));
        if (card == null) {
            out.put("result", NOT_A_MEMBER);
        } else if (locked(call.server.data(), card)) {
            out.put("result", PASSWORD_LOCKED);
        } else if (!passwordMatches(card, req.path("password").asText(""))) {
            card.put("invalidPasswordCnt", card.path("invalidPasswordCnt").asInt(0) + 1);
            out.put("result", locked(call.server.data(), card) ? PASSWORD_LOCKED : WRONG_PASSWORD);
            out.put("invalidPasswordCnt", card.get("invalidPasswordCnt").asInt());
        } else {
            card.put("invalidPasswordCnt", 0);
            out.put("result", FOUND);
            out.put("availablePoint", card.path("point").asInt());
        }
        return out;
    }

    /**
     * Takes the L.POINT a reservation spends (membershipCardInfoList entries of type 1, useType 1)
     * off its price, as a discount labelled by priceLabels' {@code lpoint} (when it has one), and
     * off the cards: at most what is left to pay. 803 for an unknown or locked card or a wrong
     * password, 805 for more points than the card holds.
     */
    static void spendPoints(JsonNode cards, ObjectNode price, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        BookingEndpoints.Prices prices = new BookingEndpoints.Prices(data, price.path("currency").asInt(1));
        for (JsonNode used : cards) {
            if (used.path("membershipCardType").asInt() != LPOINT || used.path("useType").asInt() != SPENDS) continue;
            ObjectNode card = card(data, LPOINT, used.path("cardNo").asText(""));
            if (card == null || locked(data, card) || !passwordMatches(card, used.path("password").asText(""))) {
                throw new ApiError(POINTS_NOT_USABLE, "MEMBERSHIP_CARD_NOT_USABLE");
            }
            double left = price.path("finalValue").asDouble() * (prices.currency == DOLLAR ? prices.exchangeRate : 1);
            double points = Math.min(used.path("point").asDouble(0), left);
            if (points > card.path("point").asDouble()) throw new ApiError(NOT_ENOUGH_POINTS, "NOT_ENOUGH_POINTS");
            if (points <= 0) continue;
            card.put("point", card.path("point").asDouble() - points);
            double off = prices.discount(price.withArray("discount"), "lpoint", -points);
            price.put("finalValue", Math.max(0, Math.round((price.path("finalValue").asDouble() + off) * 100) / 100.0));
        }
    }

    private static ObjectNode card(ObjectNode data, int type, String cardNo) {
        for (JsonNode card : data.path("membershipCards").path("cards")) {
            if (card.path("membershipCardType").asInt() == type && cardNo.equals(card.path("cardNo").asText())) {
                return (ObjectNode) card;
            }
        }
        return null;
    }

    private static boolean locked(ObjectNode data, JsonNode card) {
        return card.path("invalidPasswordCnt").asInt(0) >= data.path("membershipCards").path("passwordTries").asInt(5);
    }

    private static boolean passwordMatches(JsonNode card, String md5Hex) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(card.path("password").asText("").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString().equalsIgnoreCase(md5Hex);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
