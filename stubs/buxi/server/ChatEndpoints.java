// Local stand-in written for this project: the chat's back office on the stand-in server. It holds
// the chat service (the Twilio stand-in's ChatStore), answers getApiToken type 4 (the user's chat
// access token, naming his userId as the identity), and assigns a driver to a reservation (assign):
// the reservation's channel with the user and the driver. The chat's pushes go to the user's
// devices (Pushes) and to the driver's app (DriverChat).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.twilio.chat.ChatStore;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ChatEndpoints {
    private static final int CHAT = 4;
    private static final int VEHICLE_ASSIGNED = 2;
    /** How long a chat token is good for (the app logs in again for a new one). */
    static final long TOKEN_MILLIS = 24 * 60 * 60 * 1000L;
    private static final Map<BuxiApiServer, ChatStore> CHATS = new WeakHashMap<>();

    private ChatEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        ChatStore chat = ChatStore.open();
        synchronized (CHATS) {
            CHATS.put(s, chat);
        }
        chat.setPusher((identity, fcmToken, data) -> {
            if (!DriverChat.receive(fcmToken, data)) {
                Pushes.send(s, identity, data);
            }
        });
        BuxiApiServer.Handler others = s.handler("getApiToken");
        s.register("usr", "getApiToken", (req, call) -> req.path("type").asInt() == CHAT ? chatToken(call) : others.handle(req, call));
    }

    /** The chat service this server holds. */
    static ChatStore chat(BuxiApiServer server) {
        synchronized (CHATS) {
            return CHATS.get(server);
        }
    }

    /** The reservation's channel: the app's ChatUtils.getChannelName(receiptNo, DRIVING_SERVICE). */
    static String channel(String receiptNo) {
        return "DS-" + receiptNo;
    }

    // ---- getApiToken{type 4} -> {token}: the chat service's access token for the signed-in user.

    private static ObjectNode chatToken(ApiCall call) throws ApiError {
        ObjectNode user = AccountEndpoints.requireUser(call);
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("token", chat(call.server).accessToken(user.path("userId").asText(), TOKEN_MILLIS));
        return out;
    }

    /**
     * The back office assigns the driver (one of the seed's drivers, with the car he drives there)
     * to the reservation: its channel is made with the user and the driver, the driver's app signs
     * in to it, and the ride becomes "vehicle assigned" (BackOffice.change: Firebase tells the app,
     * and the dispatch push signs the app in to the chat).
     */
    public static void assign(BuxiApiServer server, String receiptNo, String driverId) throws IOException {
        ObjectNode car = null;
        Map<String, String> members = new LinkedHashMap<>();
        synchronized (server.lock()) {
            ObjectNode data = server.data();
            JsonNode ride = null;
            for (JsonNode r : data.withArray("reservations")) {
                if (r.path("receiptNo").asText().equals(receiptNo)) ride = r;
                if (r.path("driver").path("driverId").asText().equals(driverId)) car = ((ObjectNode) r.deepCopy()).retain("driver", "vehicle");
            }
            if (ride == null || car == null) throw new IllegalArgumentException("no ride " + receiptNo + " or driver " + driverId);
            ObjectNode user = AccountEndpoints.userById(data, ride.path("userId").asText());
            members.put(user.path("userId").asText(), user.path("firstName").asText() + " " + user.path("lastName").asText());
            members.put(driverId, car.path("driver").path("engName").asText());
        }
        chat(server).createChannel(channel(receiptNo), members);
        DriverChat.signIn(chat(server), driverId);
        BuxiApiServer.log("[chat] " + receiptNo + ": driver " + driverId + " assigned, channel " + channel(receiptNo) + " with " + members);
        ObjectNode assigned = car;
        BackOffice.change(server, receiptNo, r -> r.put("statusCode", VEHICLE_ASSIGNED)
                .put("drivingId", "D" + receiptNo.substring(1, receiptNo.indexOf('_'))).setAll(assigned));
    }
}
