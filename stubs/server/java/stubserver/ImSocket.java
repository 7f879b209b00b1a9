// Stands in for the app's IM websocket server (UrlManager.WEBSOCKETURL, setting lancare.websocket): logs the store's
// users in, relays say / send_to_group to the receivers and confirms them to the sender, passes on read receipts,
// recalls and group leave/remove. Frames to the app carry ChatEntity's field names, the shape its readers parse.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImSocket extends WebSocketServer {

    private final Store store;
    private final PrintStream log;
    /** Each logged-in user's connection. */
    private final Map<String, WebSocket> online = new ConcurrentHashMap<>();

    ImSocket(Store store, int port, PrintStream log) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.store = store;
        this.log = log;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        log.println("[im] <- " + text);
        JsonObject f;
        try {
            f = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = str(f, "type");
        String me = conn.getAttachment();
        if (type.equals("login")) {
            String uid = str(f, "uid");
            if (!ChatRoutes.knows(store, uid)) {
                conn.close(4001, "unknown user");
                return;
            }
            conn.setAttachment(uid);
            online.put(uid, conn);
            return;
        }
        if (me == null) return; // not logged in
        switch (type) {
            case "say":
            case "send_to_group": {
                ChatRoutes.Msg m = ChatRoutes.say(store, me, f);
                if (m == null) return;
                boolean delivered = false;
                for (String to : ChatRoutes.receivers(store, m)) delivered |= send(to, ChatRoutes.JSON.toJson(m.frame));
                Map<String, Object> ok = StubServer.map("type", delivered ? "1" : "2", "messageId", m.id,
                        "sessionType", m.sessionType, "ctime", m.ctime, "resouceurl", m.frame.get("resouceurl"));
                // a recall comes back to the sender as an echo, so that its own room replaces the message too
                conn.send(ChatRoutes.JSON.toJson((int) m.frame.get("contentType") == 5 ? m.frame : ok));
                break;
            }
            case "toread":
                for (Map.Entry<String, List<String>> e : ChatRoutes.read(store, me, str(f, "id")).entrySet()) {
                    send(e.getKey(), ChatRoutes.JSON.toJson(StubServer.map("type", "toread",
                            "messageId", String.join(",", e.getValue()), "fromUser", me, "toUser", e.getKey())));
                }
                break;
            case "leavegroup":
            case "rmgroup":
            case "joingroup": {
                String gid = str(f, "gid");
                List<String> members = ChatRoutes.members(store, gid);
                ChatRoutes.changeGroup(store, type, me, gid);
                Map<String, Object> note = StubServer.map("type", type, "fromUser", me, "toUser", gid, "sessionType", 2);
                for (String uid : members) if (!uid.equals(me)) send(uid, ChatRoutes.JSON.toJson(note));
                break;
            }
            case "logout":
                online.remove(me, conn);
                conn.close();
                break;
            default:
                break;
        }
    }

    /** Sends to the user's connection; false when the user is not online. */
    private boolean send(String uid, String text) {
        WebSocket c = online.get(uid);
        if (c == null || !c.isOpen()) return false;
        log.println("[im] -> " + uid + " " + text);
        c.send(text);
        return true;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String uid = conn.getAttachment();
        if (uid != null) online.remove(uid, conn);
        log.println("[im] closed " + uid);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        log.println("[im] " + ex);
    }

    @Override
    public void onStart() {
        log.println("[im] listening at ws://127.0.0.1:" + getPort() + "/wss");
    }

    private static String str(JsonObject f, String key) {
        return f.has(key) && !f.get(key).isJsonNull() ? f.get(key).getAsString() : "";
    }
}
