// Local stand-in written for this project: the back office's side of a user's reservation (the
// dispatch, the driver's side, the operators). Its changes are told to the app through Firebase, as
// the ticket endpoints tell theirs, and sent as a push to the user's devices (Pushes).
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The push a change sends, by what changed (the app's pushType): the car assigned (status 2) 1,
 * another car or driver while assigned 5, the car moving (21) 2, the ride complete (22, or 51 its
 * rating pending) 6, cancelled (3) 10; an extra fee asked for (a new unpaid one in
 * extraPayPriceXml) 8, one paid 81. pushArg is the receipt number, title and message the text
 * the notification shows.
 */
public final class BackOffice {
    private static final int VEHICLE_ASSIGNED = 2;
    private static final int CANCELLED = 3;
    private static final int MOVING = 21;
    private static final int RIDING_COMPLETE = 22;
    private static final int RATING_PENDING = 51;
    private static final int EXTRA_UNPAID = 0;
    private static final int EXTRA_PAID = 2;

    private BackOffice() {
    }

    /**
     * Changes the reservation of this receipt number as the back office does (the change sets its
     * fields), tells the user's app and pushes what changed; returns the push's data, or null when
     * the change sends none.
     */
    public static Map<String, String> change(BuxiApiServer server, String receiptNo, Consumer<ObjectNode> change) throws IOException {
        ObjectNode r = null;
        Map<String, String> push;
        synchronized (server.lock()) {
            for (JsonNode candidate : server.data().withArray("reservations")) {
                if (receiptNo.equals(candidate.path("receiptNo").asText())) r = (ObjectNode) candidate;
            }
            if (r == null) throw new IllegalArgumentException("no reservation " + receiptNo);
            ObjectNode before = r.deepCopy();
            change.accept(r);
            r.put("moddt", System.currentTimeMillis());
            push = push(before, r);
        }
        TicketEndpoints.tell(r);
        if (push != null) Pushes.send(server, r.path("userId").asText(), push);
        return push;
    }

    private static Map<String, String> push(JsonNode before, JsonNode after) throws IOException {
        int was = before.path("statusCode").asInt();
        int is = after.path("statusCode").asInt();
        String number = after.path("receiptNo").asText();
        String car = after.path("vehicle").path("modelName").asText() + " " + after.path("vehicle").path("vehicleNo").asText();
        String driver = after.path("driver").path("engName").asText();
        if (is != was && is == VEHICLE_ASSIGNED) {
            return push("1", number, "Your car is assigned", car + ", driver " + driver);
        }
        if (is == was && is == VEHICLE_ASSIGNED
                && !(before.path("vehicle").equals(after.path("vehicle")) && before.path("driver").equals(after.path("driver")))) {
            return push("5", number, "Your car has changed", car + ", driver " + driver);
        }
        if (is != was && is == MOVING) {
            return push("2", number, "Your car is on its way", car + " is heading to " + after.path("departure").asText());
        }
        if (is != was && (is == RIDING_COMPLETE || is == RATING_PENDING)) {
            return push("6", number, "Your ride has ended", "How was your ride with " + driver + "?");
        }
        if (is != was && is == CANCELLED) {
            return push("10", number, "Your reservation was cancelled", "Ticket " + number + " is cancelled.");
        }
        Map<String, JsonNode> fees = fees(before);
        for (JsonNode fee : fees(after).values()) {
            JsonNode earlier = fees.get(fee.path("extraReceiptNo").asText());
            int state = fee.path("statusCode").asInt();
            String amount = String.format("%,.0f", fee.path("extraFee").asDouble());
            if (state == EXTRA_UNPAID && earlier == null) {
                return push("8", number, "An extra fee to pay", fee.path("comments").asText() + ": " + amount);
            }
            if (state == EXTRA_PAID && earlier != null && earlier.path("statusCode").asInt() != EXTRA_PAID) {
                return push("81", number, "Your extra fee is paid", fee.path("comments").asText() + ": " + amount);
            }
        }
        return null;
    }

    /** The record's extra fees (its extraPayPriceXml) by their own receipt numbers. */
    private static Map<String, JsonNode> fees(JsonNode r) throws IOException {
        Map<String, JsonNode> out = new LinkedHashMap<>();
        if (r.hasNonNull("extraPayPriceXml")) {
            for (JsonNode fee : BuxiApiServer.JSON.readTree(r.get("extraPayPriceXml").asText())) {
                out.put(fee.path("extraReceiptNo").asText(), fee);
            }
        }
        return out;
    }

    private static Map<String, String> push(String type, String receiptNo, String title, String message) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("pushType", type);
        data.put("pushArg", receiptNo);
        data.put("title", title);
        data.put("message", message);
        return data;
    }
}
