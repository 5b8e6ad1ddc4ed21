// Stand-in written for this project: the Paymentwall charge endpoint the app's
// support/paymentwall/Charge posts to (R.string.paymentwall_api_url + "/brick/charge"), served on
// the local stand-in server. Card payments are billing services and are not rebuilt here: by
// default every charge is declined; only a test turns paying on (pays).
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * POST form fields (token, amount, currency, uid, merchant_order_id, ...; charge_id and
 * secure_token on the 3-D Secure return), with the charge key of getApiToken type 6 in X-ApiKey.
 * Answers in the gateway's JSON: an error {type "Error", error, code}; a 3-D Secure step {secure:
 * {redirect}}; a paid charge {id, card: {token}}. Charges are kept in the data's
 * {@code paymentwallCharges}.
 */
public final class PaymentwallGateway {

    /**
     * Tests only: true makes a charge pass, after the 3-D Secure step (the issuer's check passes
     * at once); false, as shipped, declines every charge.
     */
    public static volatile boolean pays;

    static final String PATH = "/paymentwall/api/brick/charge";

    // Error codes; PayHelper.showPaymentwallErrorMessage reads both as a declined card.
    private static final int KEY_UNKNOWN = 3003;
    private static final int DECLINED = 3102;

    private PaymentwallGateway() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage(PATH, ex -> charge(s, ex));
    }

    private static void charge(BuxiApiServer server, HttpExchange ex) throws IOException {
        Map<String, String> form = BuxiApiServer.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        ObjectNode out;
        synchronized (server.lock()) {
            out = answer(server, ex.getRequestHeaders().getFirst("X-ApiKey"), form);
        }
        BuxiApiServer.log("paymentwall/brick/charge " + form.get("merchant_order_id") + " -> "
                + (out.has("code") ? "error " + out.get("code") : out.has("secure") ? "3-D Secure" : "paid " + out.path("id").asText()));
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static ObjectNode answer(BuxiApiServer server, String key, Map<String, String> form) {
        ObjectNode data = server.data();
        if (!PaymentEndpoints.issued(data, key, PaymentEndpoints.PAYMENTWALL_CHARGE)) {
            return error(KEY_UNKNOWN, "The key is not valid");
        }
        String token = form.getOrDefault("token", "");
        String amount = form.getOrDefault("amount", "");
        if (!pays || token.isEmpty()) {
            return error(DECLINED, "The card was declined");
        }
        String chargeId = form.get("charge_id");
        if (chargeId == null) {
            // The 3-D Secure step: its return address carries the charge and its secure token.
            String secureToken = UUID.randomUUID().toString().replace("-", "");
            ObjectNode charge = data.withArray("paymentwallCharges").addObject();
            charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
            charge.put("token", token);
            charge.put("amount", amount);
            charge.put("currency", form.get("currency"));
            charge.put("uid", form.get("uid"));
            charge.put("merchantOrderId", form.get("merchant_order_id"));
            charge.put("secureToken", secureToken);
            charge.put("status", "secure");
            ObjectNode out = BuxiApiServer.JSON.createObjectNode();
            out.putObject("secure").put("redirect", server.getBaseUrl() + "/paymentwall/api/brick/3ds?charge_id="
                    + encode(charge.get("id").asText()) + "&secure_token=" + encode(secureToken));
            return out;
        }
        for (JsonNode charge : data.withArray("paymentwallCharges")) {
            if (chargeId.equals(charge.path("id").asText()) && "secure".equals(charge.path("status").asText())
                    && charge.path("secureToken").asText().equals(form.get("secure_token"))
                    && token.equals(charge.path("token").asText()) && amount.equals(charge.path("amount").asText())) {
                ((ObjectNode) charge).put("status", "captured");
                ((ObjectNode) charge).put("cardToken", "t_" + UUID.randomUUID().toString().replace("-", ""));
                ObjectNode out = BuxiApiServer.JSON.createObjectNode();
                out.put("object", "charge");
                out.set("id", charge.get("id"));
                out.set("amount", charge.get("amount"));
                out.set("currency", charge.get("currency"));
                out.put("captured", true);
                out.putObject("card").set("token", charge.get("cardToken"));
                return out;
            }
        }
        return error(DECLINED, "The 3-D Secure check did not pass");
    }

    private static ObjectNode error(int code, String message) {
        return BuxiApiServer.JSON.createObjectNode().put("type", "Error").put("object", "Error")
                .put("error", message).put("code", code);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
