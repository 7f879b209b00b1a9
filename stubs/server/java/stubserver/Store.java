// Stands in for the app's backend server: its in-memory store of users, SMS codes, sessions and messages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final int MSG_CONSULT = 1, MSG_SERVICE = 2, MSG_SYSTEM = 3;

    static final class User {
        final String id;
        String mobile = "", username = "", fullname = "", idCard = "", gender = "", avatar = "";
        String pwdHash = "", pwdMd5 = "", openId = "", openType = "";
        int points;
        final List<Message> messages = new ArrayList<>();
        /** Registration time, in seconds. */
        final long regDate = System.currentTimeMillis() / 1000;

        User(String id) {
            this.id = id;
        }

        boolean hasPassword() {
            return !pwdHash.isEmpty();
        }
    }

    static final class Message {
        final String id, content, addtime;
        final int type;
        int isread;

        Message(String id, int type, String content) {
            this.id = id;
            this.type = type;
            this.content = content;
            this.addtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    /** The wallet area's state: wallets and payment orders live as long as this server. */
    final WalletRoutes.State wallet = new WalletRoutes.State();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PrintStream log;
    private int nextUser = 10001, nextMessage = 1;

    Store(PrintStream log) {
        this.log = log;
    }

    /** "Sends" the SMS: the code goes to the server's log, where the user reads it. A new code replaces the last one. */
    synchronized void sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        log.println("[stub server] SMS to " + mobile + ": 验证码 " + code);
    }

    /** "Sends" an SMS with this text: to the server's log, as the codes. */
    synchronized void sms(String mobile, String text) {
        log.println("[stub server] SMS to " + mobile + ": " + text);
    }

    /** A code is good once, for the number it was sent to. */
    synchronized boolean useCode(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || !sent.equals(code == null ? "" : code.trim())) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    synchronized User create(String mobile) {
        User u = new User(String.valueOf(nextUser++));
        u.mobile = mobile;
        users.put(u.id, u);
        return u;
    }

    /** A seed account (mine_accounts.json) under its own id, apart from the numbers that registration hands out. */
    synchronized User create(String id, String mobile) {
        User u = new User(id);
        u.mobile = mobile;
        users.put(u.id, u);
        return u;
    }

    synchronized User byId(String id) {
        return id == null ? null : users.get(id);
    }

    /** Everyone registered, oldest first (the statistics count what they did). */
    synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    synchronized User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!mobile.isEmpty() && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    /** Account login takes the user name or the mobile number. */
    synchronized User byAccount(String account) {
        for (User u : users.values()) {
            if (!account.isEmpty() && account.equals(u.username)) return u;
        }
        return byMobile(account);
    }

    synchronized User byOpenId(String openId, String type) {
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.openId) && type.equals(u.openType)) return u;
        }
        return null;
    }

    synchronized User byIdCard(String fullname, String idCard) {
        for (User u : users.values()) {
            if (!idCard.isEmpty() && idCard.equalsIgnoreCase(u.idCard) && (fullname == null || fullname.equals(u.fullname))) return u;
        }
        return null;
    }

    synchronized boolean nameTaken(String username, User self) {
        User other = byAccount(username);
        return other != null && other != self;
    }

    synchronized void setPassword(User u, String password) {
        u.pwdHash = sha256(u.id + ":" + password);
        u.pwdMd5 = md5(password);
    }

    /** The plain password, or the second password (ipassword) the app keeps for its automatic login. */
    synchronized boolean checkPassword(User u, String password) {
        return u.hasPassword() && (sha256(u.id + ":" + password).equals(u.pwdHash) || secondPassword(u).equals(password));
    }

    String secondPassword(User u) {
        return u.hasPassword() ? sha256("second:" + u.pwdHash) : "";
    }

    synchronized String newSession(User u) {
        String session = sha256(u.id + ":" + random.nextLong()).substring(0, 26);
        sessions.put(session, u.id);
        return session;
    }

    synchronized User bySession(String session) {
        return byId(sessions.get(session));
    }

    synchronized void endSession(String session) {
        sessions.remove(session);
    }

    synchronized void notify(User u, int type, String content) {
        u.messages.add(0, new Message(String.valueOf(nextMessage++), type, content));
    }

    synchronized List<Message> messages(User u, int type, int page, int size) {
        List<Message> all = new ArrayList<>();
        for (Message m : u.messages) {
            if (m.type == type) all.add(m);
        }
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    synchronized int unread(User u) {
        int n = 0;
        for (Message m : u.messages) {
            if (m.isread == 0) n++;
        }
        return n;
    }

    synchronized boolean markRead(User u, String id) {
        for (Message m : u.messages) {
            if (m.id.equals(id)) {
                m.isread = 1;
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        return digest("MD5", s);
    }

    static String sha256(String s) {
        return digest("SHA-256", s);
    }

    private static String digest(String algorithm, String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed data: stubs/server/data/NAME (on the test class path as data/NAME), parsed; a user may change what is loaded. */
    static JsonElement seed(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("data/" + name)) {
            if (in == null) throw new IllegalStateException("no seed file data/" + name);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
