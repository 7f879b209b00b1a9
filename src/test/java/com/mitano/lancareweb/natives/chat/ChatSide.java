package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StubBackend;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat tests' users: registered through the server's endpoints; the app's user logged in as the login screens leave it. */
public final class ChatSide {

    private ChatSide() {
    }

    /** Registers a user with a full name; answers the login answer's data (uid, SESSIONID, info). */
    public static JSONObject register(StubBackend b, String mobile, String fullname) throws Exception {
        return b.register(mobile, fullname, "MTIzNDU2", "");
    }

    /** Registers and logs the app in as this user; answers the uid. */
    public static String logIn(StubBackend b, String mobile, String fullname) throws Exception {
        String uid = b.logIn(mobile, fullname);
        // a fresh app process: no IM connection left from an earlier test's server, no chat database of its app
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mitano.lancareweb.natives.service.WebSocketService.class, "mChatWebSocket", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.mitano.lancareweb.natives.util.ChatDBAdapter.class, "instance", null);
        return uid;
    }

    public static JSONObject post(String path, String... form) throws Exception {
        return StubBackend.post(path, form);
    }

    /** The texts shown in a window, one per line. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /** The views of a class under root. */
    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> found = new java.util.ArrayList<>();
        if (cls.isInstance(root)) found.add(cls.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), cls));
        }
        return found;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The other side of a chat: another user's IM connection (LCWebApplication.WEBSOCKET_URL); what it gets is kept. */
    public static final class Peer extends WebSocketClient {
        public final List<String> got = new CopyOnWriteArrayList<>();

        public Peer(String uid, String name) throws Exception {
            super(URI.create(LCWebApplication.WEBSOCKET_URL));
            connectBlocking();
            send(new JSONObject().put("type", "login").put("client_name", name).put("room_id", "1").put("uid", uid).toString());
        }

        /** Says a text to a user as the app's chat2msg writes it. */
        public void say(String id, String from, String fromName, String to, String content) throws Exception {
            send(new JSONObject().put("type", "say").put("id", id).put("fromuserid", from).put("fromusername", fromName)
                    .put("touserid", to).put("content", content).put("contenttype", 1).put("sessiontype", 1).toString());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            got.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
