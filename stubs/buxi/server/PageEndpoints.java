// Local stand-in written for this project: the company web site's pages the app opens (the golf and
// wedding inquiry, the Lotte card event), served as plain pages, and the coupon a notice issues.
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * GET /company/&lt;name&gt;: the seed's {@code companyPages} entry of that name (title, text and an
 * optional promotionCode) as a plain page; the host's web view maps www.company.example here. A
 * page with a promotion code has a button whose copyCode() hands the code to the app's
 * {@code buxi.copyPromotionCode}. addUserCouponIssuance{noticeType, targetCouponSeq}: a coupon
 * notice's tap gives the user the seed's {@code noticeCoupons} entry of that couponSeq.
 */
final class PageEndpoints {

    static final String PATH = "/company/";

    // Issuance codes; the app shows its own text for each (WelcomebackDialogActivity).
    private static final String COUPON_UNKNOWN = "401";
    private static final String COUPON_EXPIRED = "402";
    private static final String COUPON_RECEIVED = "427";

    private PageEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.registerPage(PATH, ex -> page(s, ex));
        s.register("usr", "addUserCouponIssuance", PageEndpoints::addUserCouponIssuance);
    }

    private static void page(BuxiApiServer server, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        JsonNode page;
        synchronized (server.lock()) {
            page = server.data().path("companyPages").path(name).deepCopy();
        }
        int status = page.isObject() ? 200 : 404;
        String html;
        if (status == 404) {
            html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>Not found</title></head>\n"
                    + "<body>\n<p>Not found.</p>\n</body>\n</html>\n";
        } else {
            String title = escape(page.path("title").asText());
            String code = page.path("promotionCode").asText("");
            html = "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n<h1>"
                    + title + "</h1>\n<p>" + escape(page.path("text").asText()) + "</p>\n"
                    + (code.isEmpty() ? "" : "<p>" + escape(code) + "</p>\n<button onclick=\"copyCode()\">Copy the code</button>\n"
                    + "<script>function copyCode() { buxi.copyPromotionCode(" + BuxiApiServer.JSON.writeValueAsString(code) + "); }</script>\n")
                    + "</body>\n</html>\n";
        }
        BuxiApiServer.log("page " + PATH + name + " -> " + status);
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- addUserCouponIssuance{noticeType, targetCouponSeq} -> {isSuccess, targetCouponSeq, message}:
    //      401 no such coupon, 402 expired, 427 the user has it already.

    static ObjectNode addUserCouponIssuance(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        long target = req.path("targetCouponSeq").asLong(-1);
        JsonNode issued = null;
        for (JsonNode coupon : call.server.data().withArray("noticeCoupons")) {
            if (coupon.path("couponSeq").asLong() == target) issued = coupon;
        }
        if (issued == null) throw new ApiError(COUPON_UNKNOWN, "COUPON_UNKNOWN");
        long now = System.currentTimeMillis();
        if (issued.path("enddt").asLong(Long.MAX_VALUE) < now) throw new ApiError(COUPON_EXPIRED, "COUPON_EXPIRED");
        BenefitEndpoints.give(user, issued, now, COUPON_RECEIVED, "COUPON_RECEIVED");
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("isSuccess", true);
        out.put("targetCouponSeq", target);
        out.put("message", "ISSUED");
        return out;
    }
}
