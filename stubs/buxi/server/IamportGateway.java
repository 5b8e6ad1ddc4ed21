// Stand-in written for this project: the Iamport REST calls the app's net/iamport/IIamportApi makes
// (R.string.iamport_api_url), served on the local stand-in server. Card payments are billing
// services and are not rebuilt here: by default no payment goes through; only a test turns paying
// on (pays).
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * Every call carries an Iamport access token (getApiToken type 5 or getPayToken) as the _token
 * query parameter. Answers in the gateway's JSON: {code, message, response}; code 0 with the
 * payment, -1 with a message otherwise. Payments are kept in the data's {@code iamportPayments}
 * as the gateway's payment records (imp_uid, merchant_uid, amount, status "paid", "failed" or
 * "ready", fail_reason, pay_method, pg_provider, card_name, customer_uid, name and the buyer's
 * fields), whichever page or call made them.
 */
public final class IamportGateway {

    /** Tests only: true makes a payment go through; false, as shipped, fails every one. */
    public static volatile boolean pays;

    private IamportGateway() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage("/payments/", ex -> answer(s, ex, () -> find(s, ex)));
    }

    /** GET /payments/find/{merchant_uid} and /payments/{imp_uid}: the payment record. */
    private static ObjectNode find(BuxiApiServer server, HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        boolean byMerchant = path.startsWith("/payments/find/");
        String id = URLDecoder.decode(path.substring(byMerchant ? "/payments/find/".length() : "/payments/".length()),
                StandardCharsets.UTF_8);
        JsonNode found = null;
        for (JsonNode payment : server.data().withArray("iamportPayments")) {
            // The latest payment of an order counts (a failed one may be tried again).
            if (id.equals(payment.path(byMerchant ? "merchant_uid" : "imp_uid").asText())) {
                found = payment;
            }
        }
        // The gateway's own words: "no such payment".
        return found == null ? error("존재하지 않는 결제정보입니다.") : paid(found);
    }

    /** The gateway's answer with this payment record. */
    static ObjectNode paid(JsonNode payment) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode().put("code", 0);
        out.putNull("message");
        out.set("response", payment.deepCopy());
        return out;
    }

    static ObjectNode error(String message) {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode().put("code", -1).put("message", message);
        out.putNull("response");
        return out;
    }

    /** The token of the query, as the server handed it out. */
    static boolean authorized(BuxiApiServer server, HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("_token=")) {
                return PaymentEndpoints.issued(server.data(), URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8),
                        PaymentEndpoints.IAMPORT_ACCESS);
            }
        }
        return false;
    }

    /** Runs the call under the server's lock (401 without a valid token) and writes its JSON. */
    static void answer(BuxiApiServer server, HttpExchange ex, Supplier<ObjectNode> call) throws IOException {
        int status = 200;
        ObjectNode out;
        synchronized (server.lock()) {
            if (authorized(server, ex)) {
                out = call.get();
            } else {
                status = 401;
                out = error("Unauthorized");
            }
        }
        BuxiApiServer.log("iamport " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status
                + " code=" + out.path("code").asInt() + " " + out.path("response").path("status").asText(""));
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
