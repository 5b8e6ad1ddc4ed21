// Stand-in written for this project: the web pages of the Korean payments the app opens in its web
// views, served on the local stand-in server (the host maps their sites here): Iamport's checkout
// (service.iamport.kr, under /iamport) and the merchant pages of Naver Pay (buxi-npay.web.app,
// /npay) and Toss (checkout.example, /tosspay). Payments are billing services and are not rebuilt
// here: by default no payment goes through; only a test turns paying on (IamportGateway.pays).
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * GET /iamport/request_pay?request={payment request JSON: merchant_uid, name, amount, pg,
 * pay_method, buyer_*, m_redirect_url} makes the payment, a record in the data's
 * {@code iamportPayments} (see {@link IamportGateway}), and goes on to
 * /payments/success?imp_success=..&imp_uid=..&merchant_uid=..; that page goes on to the request's
 * m_redirect_url with the same fields. Each page moves on by its script (location.href), as the
 * app's web clients watch the addresses.
 */
public final class IamportCheckout {

    /** The checkout's public address: the app's pages and web clients name it. */
    private static final String SITE = "https://service.iamport.kr";

    /**
     * Naver Pay's and Toss's merchant page: the app's payment request (Native.getRequestPayload,
     * with its pg and m_redirect_url) goes to the checkout.
     */
    private static final String MERCHANT_PAGE = "<script>\nlocation.href = '" + SITE
            + "/request_pay?request=' + encodeURIComponent(Native.getRequestPayload());\n</script>";

    private IamportCheckout() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage("/iamport/", ex -> checkout(s, ex));
        s.registerPage("/npay/android-release.html", ex -> send(ex, 200, MERCHANT_PAGE));
        s.registerPage("/tosspay/android-release.html", ex -> send(ex, 200, MERCHANT_PAGE));
    }

    private static void checkout(BuxiApiServer server, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/iamport".length());
        Map<String, String> query = BuxiApiServer.form(ex.getRequestURI().getRawQuery());
        String next = null;
        synchronized (server.lock()) {
            if (path.equals("/request_pay") && query.containsKey("request")) {
                next = pay(server.data(), BuxiApiServer.JSON.readTree(query.get("request")));
            } else if (path.equals("/payments/success")) {
                next = back(server.data(), query.getOrDefault("imp_uid", ""), query.getOrDefault("m_redirect_url", ""));
            }
        }
        BuxiApiServer.log("iamport checkout " + path + " -> " + next);
        if (next == null) {
            send(ex, 404, "Not found");
        } else {
            send(ex, 200, "<script>\nlocation.href = " + BuxiApiServer.JSON.getNodeFactory().textNode(next) + ";\n</script>");
        }
    }

    /** Records the request's payment (paid only when IamportGateway.pays) and answers its success page. */
    private static String pay(ObjectNode data, JsonNode request) {
        boolean paid = IamportGateway.pays;
        long now = System.currentTimeMillis() / 1000;
        ObjectNode payment = data.withArray("iamportPayments").addObject();
        payment.put("imp_uid", "imp_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        payment.put("merchant_uid", request.path("merchant_uid").asText());
        payment.put("amount", request.path("amount").asInt());
        payment.put("status", paid ? "paid" : "failed");
        if (paid) {
            payment.put("paid_at", now);
        } else {
            payment.put("fail_reason", "카드 승인이 거절되었습니다.");
            payment.put("failed_at", now);
        }
        // The gateway's default method is the card.
        payment.put("pay_method", request.hasNonNull("pay_method") ? request.get("pay_method").asText() : "card");
        if (request.hasNonNull("pg")) {
            payment.set("pg_provider", request.get("pg"));
        }
        for (String field : new String[]{"name", "buyer_name", "buyer_email", "buyer_tel", "buyer_addr", "buyer_postcode"}) {
            if (request.hasNonNull(field)) {
                payment.set(field, request.get(field));
            }
        }
        // An unset m_redirect_url (null) reads "null", as in the gateway's script.
        return SITE + "/payments/success?imp_success=" + paid + "&imp_uid=" + encode(payment.get("imp_uid").asText())
                + "&merchant_uid=" + encode(payment.get("merchant_uid").asText())
                + "&m_redirect_url=" + encode(request.path("m_redirect_url").asText());
    }

    /**
     * The success page's next address: m_redirect_url, taken from this page as a browser would
     * ("null" is /payments/null), with the payment's imp_uid, merchant_uid and imp_success.
     */
    private static String back(ObjectNode data, String impUid, String redirect) {
        for (JsonNode payment : data.withArray("iamportPayments")) {
            if (impUid.equals(payment.path("imp_uid").asText())) {
                String target = URI.create(SITE + "/payments/success").resolve(redirect).toString();
                return target + (target.contains("?") ? "&" : "?") + "imp_uid=" + encode(impUid)
                        + "&merchant_uid=" + encode(payment.path("merchant_uid").asText())
                        + "&imp_success=" + "paid".equals(payment.path("status").asText());
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>결제</title></head><body>\n"
                + body + "\n</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
