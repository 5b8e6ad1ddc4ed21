// Local stand-in written for this project: the push service's part of the stand-in server. A data
// message sent to a user goes to each device token he registered (registerDevice) and waits in the
// server's outbox until that device's system (here the launcher) takes it.
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outbox is the data's {@code pushOutbox}: one entry per device, {@code {"to": token, "data":
 * {key: text}}}, in the order sent.
 */
public final class Pushes {

    private Pushes() {
    }

    /** Sends this data message to each device the user registered; returns to how many. */
    public static int send(BuxiApiServer server, String userId, Map<String, String> data) {
        int sent = 0;
        synchronized (server.lock()) {
            for (JsonNode user : server.data().withArray("users")) {
                if (!userId.equals(user.path("userId").asText())) continue;
                for (JsonNode device : user.path("devices")) {
                    ObjectNode push = server.data().withArray("pushOutbox").addObject();
                    push.put("to", device.path("deviceId").asText());
                    push.set("data", BuxiApiServer.JSON.valueToTree(data));
                    sent++;
                }
            }
        }
        BuxiApiServer.log("push to " + userId + " (" + sent + " devices): " + data);
        return sent;
    }

    /** Takes the messages waiting for this device token out of the outbox, oldest first. */
    public static List<Map<String, String>> take(BuxiApiServer server, String token) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (server.lock()) {
            ArrayNode outbox = server.data().withArray("pushOutbox");
            for (Iterator<JsonNode> it = outbox.elements(); it.hasNext(); ) {
                JsonNode push = it.next();
                if (!token.equals(push.path("to").asText())) continue;
                Map<String, String> data = new LinkedHashMap<>();
                push.path("data").fields().forEachRemaining(e -> data.put(e.getKey(), e.getValue().asText()));
                out.add(data);
                it.remove();
            }
        }
        return out;
    }
}
