// Stand-in written for this project: the PayGate payment window the app's paygate.html opens
// (https://paygate.example/pay, which the host's web view maps to this server's /paygate), served on
// the local stand-in server. Payments are billing services and are not rebuilt here: by default no
// payment is completed; only a test turns paying on (pays).
package buxi.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * GET /paygate/pay with the page's payment request as query fields (paymethod, merchantId, amount,
 * currency_code, item_name, receiptId, receipttoname, receipttotel, receipttoemail). Answers the
 * window's last page: its script hands the result to the web view's Android interface, which the
 * app binds on every page it shows (onSuccess(), or onFailed(reason)); the window's reply to the
 * page that opened it can't be played here (no frames). Payments are kept in the data's
 * {@code paygatePayments} (tid, merchantId, paymethod, receiptId, amount, currency, status "paid" or
 * "failed", reason).
 */
public final class PaygateGateway {

    /** Tests only: true makes a payment go through; false, as shipped, completes none. */
    public static volatile boolean pays;

    static final String PATH = "/paygate/pay";

    private static final String NOT_COMPLETED = "The payment was not completed.";

    private PaygateGateway() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage(PATH, ex -> pay(s, ex));
    }

    private static void pay(BuxiApiServer server, HttpExchange ex) throws IOException {
        Map<String, String> query = BuxiApiServer.form(ex.getRequestURI().getRawQuery());
        ObjectNode payment;
        synchronized (server.lock()) {
            payment = server.data().withArray("paygatePayments").addObject();
            payment.put("tid", "pg_" + UUID.randomUUID().toString().replace("-", ""));
            payment.put("merchantId", query.get("merchantId"));
            payment.put("paymethod", query.get("paymethod"));
            payment.put("receiptId", query.get("receiptId"));
            payment.put("amount", query.get("amount"));
            payment.put("currency", query.get("currency_code"));
            payment.put("status", pays ? "paid" : "failed");
            if (!pays) payment.put("reason", NOT_COMPLETED);
        }
        BuxiApiServer.log("paygate " + payment.path("paymethod").asText() + " " + payment.path("receiptId").asText()
                + " " + payment.path("amount").asText() + " " + payment.path("currency").asText() + " -> " + payment.path("status").asText());
        String script = pays ? "Android.onSuccess();" : "Android.onFailed(" + quote(NOT_COMPLETED) + ");";
        byte[] bytes = ("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>PayGate</title></head>\n<body>\n<p>"
                + (pays ? "Paid." : NOT_COMPLETED) + "</p>\n<script>" + script + "</script>\n</body>\n</html>\n")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String quote(String s) throws JsonProcessingException {
        return BuxiApiServer.JSON.writeValueAsString(s);
    }
}
