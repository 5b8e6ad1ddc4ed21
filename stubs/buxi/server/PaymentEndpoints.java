// Local stand-in of the app's Buxi API server, written for this project: the endpoints the card
// payment screens call on the app's own server (the gateways' keys and the card check).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.UUID;

/**
 * Keys handed out are kept in the data's top-level {@code apiTokens} (token -> {type, userId,
 * issued}), where the gateway stand-ins look them up ({@link PaymentwallGateway}). Cards the
 * server knows are the user's {@code userCardInfo} (UserCardInfo records, as getUserInfo answers
 * them).
 */
final class PaymentEndpoints {

    // GetApiTokenRequest.type of the payment screens.
    static final int IAMPORT_ACCESS = 5;
    static final int PAYMENTWALL_CHARGE = 6;
    static final int PAYMENTWALL_WIDGET = 7;

    // CheckCardBinResponse.result, as AbstractCardVCO.ok reads it: 0 a card to pay with, 3 one the
    // server already holds for the user.
    private static final int CARD_OK = 0;
    private static final int CARD_KNOWN = 3;

    // UserCardInfo.oneDollarStatusCode, as the card list reads it: 1 the registration's one-dollar
    // charge pending, 2 paid (the card is verified).
    private static final int ONE_DOLLAR_PENDING = 1;
    private static final int ONE_DOLLAR_PAID = 2;

    private PaymentEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("usr", "getApiToken", PaymentEndpoints::getApiToken);
        s.register("usr", "checkCardBin", PaymentEndpoints::checkCardBin);
        s.register("usr", "setPayToken", PaymentEndpoints::setPayToken);
        s.register("usr", "getPayToken", PaymentEndpoints::getPayToken);
        PaymentwallGateway.registerAll(s);
        IamportGateway.registerAll(s);
        PaygateGateway.registerAll(s);
        PaymentwallWidget.registerAll(s);
        IamportCheckout.registerAll(s);
    }

    // ---- getApiToken{type} -> {token}: a new key of that type for this user, kept in apiTokens
    //      (5 the Iamport access token, 6 the Paymentwall charge key, 7 the Paymentwall widget
    //      key; 1 the Firebase sign-in token). Other types are not served here.

    static ObjectNode getApiToken(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        int type = req.path("type").asInt(0);
        if (type != 1 && type != IAMPORT_ACCESS && type != PAYMENTWALL_CHARGE && type != PAYMENTWALL_WIDGET) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: token type " + type);
        }
        String token = "k" + type + "_" + UUID.randomUUID().toString().replace("-", "");
        call.server.data().with("apiTokens").putObject(token)
                .put("type", type)
                .put("userId", user.path("userId").asText())
                .put("issued", System.currentTimeMillis());
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("token", token);
        return out;
    }

    // ---- getPayToken{} -> {token}: an Iamport access token (as getApiToken type 5), for the
    //      general card payment's lookups.

    static ObjectNode getPayToken(JsonNode req, ApiCall call) throws ApiError {
        return getApiToken(BuxiApiServer.JSON.createObjectNode().put("type", IAMPORT_ACCESS), call);
    }

    /** True when the server handed out this token with this type. */
    static boolean issued(ObjectNode data, String token, int type) {
        return token != null && data.path("apiTokens").path(token).path("type").asInt(-1) == type;
    }

    // ---- checkCardBin{cardHash, cardBin, lastFourDigitNumber, expMonth, expYear, type,
    //      isStoreCardHash, isDeleteCard, isOneDollarPayment} -> {result, cardSeq, payToken,
    //      receiptNo}: with the card when the user's cards hold its hash for that gateway (type, a
    //      pgCode), 3 if it was to be stored (he holds it already), else 0; isStoreCardHash adds a
    //      new card to his cards (unverified; its one-dollar charge pending when
    //      isOneDollarPayment, an order of its own: receiptNo) with the key the gateway is to keep
    //      it under (payToken, Iamport's customer_uid), isDeleteCard removes it again. With
    //      cardName (the card list's edit: no type) it renames his card of that hash and sets its
    //      isBusiness.

    static ObjectNode checkCardBin(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        String hash = req.path("cardHash").asText("");
        if (hash.isEmpty()) throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: cardHash");
        ArrayNode cards = user.withArray("userCardInfo");
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        if (req.path("isDeleteCard").asBoolean(false)) {
            for (Iterator<JsonNode> it = cards.elements(); it.hasNext(); ) {
                if (hash.equals(it.next().path("cardHash").asText())) it.remove();
            }
            out.put("result", CARD_OK);
            return out;
        }
        if (req.hasNonNull("cardName")) {
            for (JsonNode card : cards) {
                if (hash.equals(card.path("cardHash").asText())) {
                    ((ObjectNode) card).set("cardName", req.get("cardName"));
                    ((ObjectNode) card).put("isBusiness", req.path("isBusiness").asBoolean(false));
                    ((ObjectNode) card).put("moddt", System.currentTimeMillis());
                    out.put("result", CARD_OK);
                    out.set("cardSeq", card.get("cardSeq"));
                    return out;
                }
            }
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: no card " + hash);
        }
        int pgCode = req.path("type").asInt();
        boolean store = req.path("isStoreCardHash").asBoolean(false);
        for (JsonNode card : cards) {
            if (hash.equals(card.path("cardHash").asText()) && card.path("pgCode").asInt() == pgCode) {
                // A stored card's payment (UseDefaultCardPopupActivity.CardBinObserver) passes with 0.
                out.put("result", store ? CARD_KNOWN : CARD_OK);
                out.set("cardSeq", card.get("cardSeq"));
                out.set("payToken", card.get("payToken"));
                return out;
            }
        }
        out.put("result", CARD_OK);
        if (store) {
            long seq = 1;
            for (JsonNode card : cards) seq = Math.max(seq, card.path("cardSeq").asLong() + 1);
            long now = System.currentTimeMillis();
            ObjectNode card = cards.addObject();
            card.put("cardSeq", seq);
            card.put("userId", user.path("userId").asText());
            card.put("pgCode", pgCode);
            card.put("cardHash", hash);
            for (String field : new String[]{"cardBin", "cardIssuerCode", "lastFourDigitNumber", "expMonth", "expYear"}) {
                if (req.hasNonNull(field)) card.set(field, req.get(field));
            }
            card.put("isVerified", false);
            card.put("isBusiness", false);
            card.put("oneDollarStatusCode", req.path("isOneDollarPayment").asBoolean(false) ? ONE_DOLLAR_PENDING : 0);
            card.put("regdt", now);
            card.put("moddt", now);
            out.put("cardSeq", seq);
            out.put("payToken", user.path("userId").asText() + "_card_" + seq);
            if (req.path("isOneDollarPayment").asBoolean(false)) out.put("receiptNo", "CARD-" + user.path("userId").asText() + "-" + now);
        }
        return out;
    }

    // ---- setPayToken{cardSeq, payToken, cardName, pgCode} -> {}: after the card paid at its
    //      gateway (a registration's one dollar, or a payment with the card kept), his card of
    //      that seq keeps the gateway's token and is verified.

    static ObjectNode setPayToken(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        for (JsonNode c : user.withArray("userCardInfo")) {
            if (c.path("cardSeq").asLong() == req.path("cardSeq").asLong(-1)) {
                ObjectNode card = (ObjectNode) c;
                card.set("payToken", req.get("payToken"));
                if (req.hasNonNull("pgCode")) card.set("pgCode", req.get("pgCode"));
                if (req.hasNonNull("cardName")) card.set("cardName", req.get("cardName"));
                card.put("isVerified", true);
                card.put("oneDollarStatusCode", ONE_DOLLAR_PAID);
                card.put("moddt", System.currentTimeMillis());
                return BuxiApiServer.JSON.createObjectNode();
            }
        }
        throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: cardSeq " + req.path("cardSeq").asText());
    }
}
