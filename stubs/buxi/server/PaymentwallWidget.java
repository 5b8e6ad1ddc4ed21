// Stand-in written for this project: the Paymentwall payment widget the app's widget.html opens
// (support/paymentwall/WidgetBuilder's link: R.string.paymentwall_api_url + "/subscription", the
// digital-goods widget), served on the local stand-in server. Payments are billing services and are
// not rebuilt here: by default the widget declines; only a test turns paying on
// (PaymentwallGateway.pays).
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * GET with the widget's query (key, uid, widget, amount, currencyCode, ag_external_id, ... and
 * sign): the signature must be the hash of every other "name=value" in name order followed by a
 * widget key (getApiToken type 7) the server gave the user uid, SHA-256 with sign_version 3, MD5
 * otherwise. Answers the widget's last page: its script tells the web view's Android interface,
 * which the app binds on every page it shows, paySuccess() or payFail(); the widget's message to
 * the page that embeds it can't be played here (no frames). Paid widget payments are kept in the
 * data's {@code paymentwallWidgetPayments} (id, uid, productId, amount, currency, merchantOrderId).
 */
final class PaymentwallWidget {

    static final String PATH = "/paymentwall/api/subscription";

    private PaymentwallWidget() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage(PATH, ex -> widget(s, ex));
    }

    private static void widget(BuxiApiServer server, HttpExchange ex) throws IOException {
        TreeMap<String, String> query = new TreeMap<>(BuxiApiServer.form(ex.getRequestURI().getRawQuery()));
        String sign = query.remove("sign");
        String outcome;
        synchronized (server.lock()) {
            if (!signed(server.data(), query, sign)) {
                outcome = "wrong signature";
            } else if (!PaymentwallGateway.pays) {
                outcome = "declined";
            } else {
                ObjectNode payment = server.data().withArray("paymentwallWidgetPayments").addObject();
                payment.put("id", "w_" + UUID.randomUUID().toString().replace("-", ""));
                payment.put("uid", query.get("uid"));
                payment.put("productId", query.get("ag_external_id"));
                payment.put("amount", query.get("amount"));
                payment.put("currency", query.get("currencyCode"));
                payment.put("merchantOrderId", query.get("merchant_order_id"));
                outcome = "paid";
            }
        }
        BuxiApiServer.log("paymentwall/widget " + query.get("merchant_order_id") + " " + query.get("amount") + " "
                + query.get("currencyCode") + " -> " + outcome);
        boolean paid = "paid".equals(outcome);
        byte[] bytes = ("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>Paymentwall</title></head>\n<body>\n<p>"
                + (paid ? "Paid." : "declined".equals(outcome) ? "The payment was declined." : "Wrong signature.")
                + "</p>\n<script>" + (paid ? "Android.paySuccess();" : "Android.payFail();") + "</script>\n</body>\n</html>\n")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** True when sign is the query's hash with one of the widget keys the server gave the query's uid. */
    private static boolean signed(ObjectNode data, TreeMap<String, String> query, String sign) {
        if (sign == null) return false;
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            base.append(e.getKey()).append('=').append(e.getValue());
        }
        String algorithm = "3".equals(query.get("sign_version")) ? "SHA-256" : "MD5";
        for (Iterator<Map.Entry<String, JsonNode>> it = data.path("apiTokens").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> token = it.next();
            if (PaymentEndpoints.issued(data, token.getKey(), PaymentEndpoints.PAYMENTWALL_WIDGET)
                    && token.getValue().path("userId").asText().equals(query.get("uid"))
                    && sign.equals(hash(base + token.getKey(), algorithm))) {
                return true;
            }
        }
        return false;
    }

    private static String hash(String text, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
