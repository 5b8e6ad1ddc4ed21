// Local stand-in written for this project: the driver's app for the chat with the rider (the
// driver's own app can't run here). Signed in to the chat service as the driver, it sends the words
// a test (or a person) gives it as the driver's message (sender.type 2, with the driver's names and
// photo), and keeps the messages the chat pushes to it.
package buxi.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.twilio.chat.ChatStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DriverChat {
    private static final String APP = "driver-app:";
    private static final int DRIVER = 2;
    /** driverId -> "author: text" of each message pushed to the driver's app. */
    private static final Map<String, List<String>> INBOX = new ConcurrentHashMap<>();

    private DriverChat() {
    }

    /** The driver's app registers for the chat's pushes. */
    static void signIn(ChatStore chat, String driverId) {
        chat.bind(driverId, APP + driverId);
    }

    /** The driver types these words in the reservation's chat. */
    public static void say(BuxiApiServer server, String receiptNo, String words) {
        ObjectNode attributes = BuxiApiServer.JSON.createObjectNode();
        String driverId;
        synchronized (server.lock()) {
            JsonNode driver = null;
            for (JsonNode r : server.data().withArray("reservations")) {
                if (r.path("receiptNo").asText().equals(receiptNo)) driver = r.path("driver");
            }
            if (driver == null || !driver.has("driverId")) throw new IllegalArgumentException("no driver on " + receiptNo);
            driverId = driver.path("driverId").asText();
            ObjectNode sender = attributes.putObject("sender").put("type", DRIVER);
            sender.putObject("name").put("ko", driver.path("korName").asText()).put("en", driver.path("engName").asText());
            sender.put("photo", driver.path("photoPath").asText(""));
        }
        ChatStore chat = ChatEndpoints.chat(server);
        if (!chat.send(chat.accessToken(driverId, ChatEndpoints.TOKEN_MILLIS), ChatEndpoints.channel(receiptNo), words, attributes.toString())) {
            throw new IllegalStateException("the chat refused driver " + driverId + " on " + receiptNo);
        }
        BuxiApiServer.log("[driver " + driverId + "] says in " + ChatEndpoints.channel(receiptNo) + ": " + words);
    }

    /** What the chat pushed to the driver's app so far, as "author: text". */
    public static List<String> received(String driverId) {
        return new ArrayList<>(INBOX.getOrDefault(driverId, new ArrayList<>()));
    }

    /** A push of the chat: kept when it is for a driver's app (true), else not this app's. */
    static boolean receive(String fcmToken, Map<String, String> data) {
        if (!fcmToken.startsWith(APP)) {
            return false;
        }
        String driverId = fcmToken.substring(APP.length());
        String line = data.get("author") + ": " + data.get("twi_body");
        INBOX.computeIfAbsent(driverId, id -> new ArrayList<>()).add(line);
        BuxiApiServer.log("[driver " + driverId + "] reads in " + data.get("channel_title") + ": " + line);
        return true;
    }
}
