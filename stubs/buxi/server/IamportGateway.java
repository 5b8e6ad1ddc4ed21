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
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Every call carries an Iamport access token (getApiToken type 5 or getPayToken) as the _token
 * query parameter. Answers in the gateway's JSON: {code, message, response}; code 0 with the
 * payment, -1 with a message otherwise. Payments are kept in the data's {@code iamportPayments}
 * as the gateway's payment records (imp_uid, merchant_uid, amount, status "paid", "failed" or
 * "ready", fail_reason, pay_method, pg_provider, card_name, customer_uid, name and the buyer's
 * fields), whichever page or call made them. Cards kept for later payments (a paid onetime with a
 * customer_uid) are the data's {@code iamportCustomers}: customer_uid -> {customer_uid, card_name,
 * card_number (masked), expiry}.
 */
public final class IamportGateway {

    /** Tests only: true makes a payment go through; false, as shipped, fails every one. */
    public static volatile boolean pays;

    private IamportGateway() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage("/payments/", ex -> answer(s, ex, () -> find(s, ex)));
        s.registerPage("/subscribe/", ex -> {
            JsonNode body = BuxiApiServer.JSON.readTree(ex.getRequestBody().readAllBytes());
            answer(s, ex, () -> subscribe(s, ex, body));
        });
    }

    /** POST /subscribe/payments/onetime and /subscribe/payments/again: the card payments. */
    private static ObjectNode subscribe(BuxiApiServer server, HttpExchange ex, JsonNode body) {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) return error("Method not allowed: " + path);
        if (path.equals("/subscribe/payments/onetime")) return onetime(server.data(), body);
        if (path.equals("/subscribe/payments/again")) return again(server.data(), body);
        return error("Not served here: " + path);
    }

    /**
     * A payment with the card's number, expiry (YYYY-MM), birth date (or business number) and
     * password's first two digits; when it pays and names a customer_uid, the card is kept under
     * that customer for later payments (again).
     */
    private static ObjectNode onetime(ObjectNode data, JsonNode body) {
        String digits = body.path("card_number").asText("").replace("-", "");
        for (String field : new String[]{"merchant_uid", "card_number", "expiry", "birth"}) {
            if (body.path(field).asText("").isEmpty()) return error(field + " is required");
        }
        if (digits.length() < 13 || !body.path("expiry").asText().matches("\\d{4}-\\d{2}")) {
            return error("Invalid card information");
        }
        ObjectNode payment = payment(data, body, cardName(digits));
        String customer = body.path("customer_uid").asText("");
        if ("paid".equals(payment.get("status").asText()) && !customer.isEmpty()) {
            data.with("iamportCustomers").putObject(customer)
                    .put("customer_uid", customer)
                    .put("card_name", cardName(digits))
                    .put("card_number", digits.substring(0, 6) + "******" + digits.substring(digits.length() - 4))
                    .put("expiry", body.get("expiry").asText());
        }
        return paid(payment);
    }

    /** A payment with the card kept under the customer_uid. */
    private static ObjectNode again(ObjectNode data, JsonNode body) {
        if (body.path("merchant_uid").asText("").isEmpty()) return error("merchant_uid is required");
        JsonNode customer = data.path("iamportCustomers").path(body.path("customer_uid").asText(""));
        // No card kept under that customer_uid: "customer not registered".
        if (customer.isMissingNode()) return error("등록되지 않은 구매자입니다.");
        return paid(payment(data, body, customer.path("card_name").asText()));
    }

    /** The record of a card payment of the request: paid when a test says so, else failed. */
    private static ObjectNode payment(ObjectNode data, JsonNode body, String cardName) {
        long now = System.currentTimeMillis() / 1000;
        ObjectNode payment = data.withArray("iamportPayments").addObject();
        payment.put("imp_uid", "imp_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        for (String field : new String[]{"merchant_uid", "name", "customer_uid", "buyer_name", "buyer_email", "buyer_tel"}) {
            if (body.hasNonNull(field)) payment.set(field, body.get(field));
        }
        payment.put("amount", body.path("amount").asInt());
        payment.put("pay_method", "card");
        payment.put("pg_provider", "nice");
        payment.put("card_name", cardName);
        if (pays) {
            payment.put("status", "paid");
            payment.put("paid_at", now);
        } else {
            payment.put("status", "failed");
            // The card issuer's refusal, as the gateway passes it on.
            payment.put("fail_reason", "카드 승인이 거절되었습니다.");
            payment.put("failed_at", now);
        }
        return payment;
    }

    /** The card's brand by its number's prefix, as the gateway names the card. */
    private static String cardName(String digits) {
        if (digits.startsWith("4")) return "VISA";
        if (digits.matches("5[1-5].*")) return "MASTER";
        if (digits.matches("3[47].*")) return "AMEX";
        if (digits.startsWith("35")) return "JCB";
        return "CARD";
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
        return PaymentEndpoints.issued(server.data(), BuxiApiServer.form(ex.getRequestURI().getRawQuery()).get("_token"),
                PaymentEndpoints.IAMPORT_ACCESS);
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
