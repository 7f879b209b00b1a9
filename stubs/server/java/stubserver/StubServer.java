// Stands in for the app's backend server (LCWebApplication.MAIN_URL): start-up, login/registration and the main tabs' first loads, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String COOKIE = "PHPSESSID";
    /** Prefix of the login service's paths (com.http.RetrofitHttp.service.LoginJsonService). */
    private static final String LOGIN = "zalvevo/device/login/api/v1.0/";

    private static volatile String address = "http://127.0.0.1:8089/";
    private final NanoHTTPD http;
    private final Store store;
    private final PrintStream log;
    private final ImSocket im;
    /** Every connection accepted: stop() closes them all, as NanoHTTPD misses one accepted while it stops, which then answers later requests from this server's store. */
    private final java.util.Set<java.net.Socket> sockets = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public StubServer(int port) throws IOException {
        this(port, System.out);
    }

    public StubServer(int port, PrintStream log) throws IOException {
        this.log = log;
        this.store = new Store(log);
        for (com.google.gson.JsonElement a : Store.seed("mine_accounts.json").getAsJsonObject().getAsJsonArray("accounts")) { // opened at a clinic desk
            Store.User user = store.create(a.getAsJsonObject().get("id").getAsString(), "");
            user.username = a.getAsJsonObject().get("username").getAsString();
            store.setPassword(user, a.getAsJsonObject().get("password").getAsString());
        }
        // NanoHTTPD, as a real server, also answers the app's doubled slashes (MAIN_URL + "/2/..."), which the JDK's refuses
        http = new NanoHTTPD(InetAddress.getLoopbackAddress().getHostAddress(), port) {
            @Override
            public Response serve(IHTTPSession session) {
                return handle(session);
            }

            @Override
            protected boolean useGzipWhenAccepted(Response r) {
                return false;
            }

            @Override
            protected ClientHandler createClientHandler(java.net.Socket socket, java.io.InputStream raw) {
                sockets.removeIf(java.net.Socket::isClosed);
                sockets.add(socket);
                java.io.PushbackInputStream in = new java.io.PushbackInputStream(new java.io.FilterInputStream(raw) {
                    @Override
                    public int read(byte[] b, int off, int len) throws IOException { // the launcher's `server off` (a phone without network):
                        int n = super.read(b, off, len); // a request, also on a connection kept open, ends it unanswered
                        return Boolean.getBoolean("lancare.offline") ? -1 : n;
                    }
                }, 8);
                return new ClientHandler(in, socket) {
                    @Override
                    public void run() { // an HTTPS host through this server as proxy: Qiniu's zone query (QiniuCloud)
                        try {
                            java.net.Socket tls = QiniuCloud.tunnel(socket, in);
                            if (tls == null) super.run();
                            else new ClientHandler(tls.getInputStream(), tls).run();
                        } catch (IOException e) {
                            close();
                        }
                    }
                };
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        address = url();
        im = new ImSocket(store, wsPort(port()), log); // the IM websocket beside HTTP
        im.start();
    }

    /** The port of lancare.websocket, else the one after HTTP's (LCWebApplication's default). */
    private static int wsPort(int httpPort) {
        String ws = System.getProperty("lancare.websocket");
        return ws != null ? java.net.URI.create(ws).getPort() : httpPort + 1;
    }

    /** The address of the server now running: pages and files that answers name are under it. */
    static String address() {
        return address;
    }

    public int port() {
        return http.getListeningPort();
    }

    /** The value for LCWebApplication.MAIN_URL (system property lancare.server). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(); // its accept thread has ended: no connection comes after
        for (java.net.Socket s : sockets) {
            try {
                s.close();
            } catch (IOException e) {
                // closed already
            }
        }
        try {
            im.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stub server] listening at " + server.url());
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession request) {
        // a fixed host that the app names reaches this server as its HTTP proxy (http.proxyHost): the path is what counts
        String path = request.getUri().replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+", "/").replaceFirst("^/", "");
        Reply reply;
        try {
            reply = route(path, params(request), cookie(request));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace(log);
            reply = new Reply(500, GSON.toJson(result(0, "服务器错误: " + e, null)));
        }
        log.println("[stub server] " + request.getMethod() + " /" + path + " -> " + reply.status);
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        NanoHTTPD.Response r = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.lookup(reply.status),
                reply.type + (reply.bytes != null ? "" : "; charset=utf-8"), new ByteArrayInputStream(body), body.length);
        if (reply.session != null) {
            r.addHeader("Set-Cookie", COOKIE + "=" + reply.session + "; Path=/");
        }
        return r;
    }

    private Reply route(String path, Map<String, String> p, String session) {
        switch (path) {
            case "2/booting":
                return json(result(1, "", map("flag", 1, "url", "")));
            case LOGIN + "getLoginAuthCode":
                return sendCode(p, 0);
            case LOGIN + "getRegisterAuthCode":
                return sendCode(p, 1);
            case LOGIN + "getResetPwdAuthCode":
                return sendCode(p, 2);
            case LOGIN + "loginOrRegister":
                return loginBySms(p);
            case LOGIN + "loginByAccount":
                return loginByAccount(p);
            case LOGIN + "login3PartWay":
                return loginThirdParty(p);
            case LOGIN + "bindPhoneNum":
                return bindThirdParty(p);
            case LOGIN + "resetPassword":
                return resetBySms(p);
            case "zalvevo/device/users/api/v1.0/OverwritePwdByIDCard":
                return resetByIdCard(p);
            case LOGIN + "improvePassword":
                return improvePassword(p, session);
            case LOGIN + "improvePhoneNum":
                return improveMobile(p, session);
            case "2/logout":
                store.endSession(session);
                return json(result(1, "已退出", null));
            case "2/appmember_footer":
                return json(result(1, "", map("footerShow", new String[]{"1", "1", "1", "1", "1"})));
            case "2/appads/tab:openscreen":
                return json(result(0, "暂无广告", null));
            case "surr/":
                return points(session);
            default:
                if (TabRoutes.handles(path)) return json(TabRoutes.route(store, path, p, session));
                if (HomeRoutes.handles(path)) return reply(HomeRoutes.route(store, path, p, session));
                if (WalletRoutes.handles(path)) return reply(WalletRoutes.route(store, path, p, session));
                if (ChatRoutes.handles(path)) return reply(ChatRoutes.route(store, path, p, session));
                if (CareRoutes.handles(path)) return reply(CareRoutes.route(store, path, p, session));
                if (PharmacyRoutes.handles(path)) return reply(PharmacyRoutes.route(store, path, p, session));
                if (MineRoutes.handles(path)) return reply(MineRoutes.route(store, path, p, session));
                if (DeviceRoutes.handles(path)) return reply(DeviceRoutes.route(store, path, p, session));
                if (WebRoutes.handles(path)) return reply(WebRoutes.route(store, path, p, session));
                return new Reply(404, GSON.toJson(result(0, "no such endpoint: /" + path, null)));
        }
    }

    // ---- login and registration ----

    /** purpose 0 login (or register), 1 register, 2 reset password. data.code "3" would ask for an image code; never needed here. */
    private Reply sendCode(Map<String, String> p, int purpose) {
        String mobile = param(p, "mobile");
        if (mobile.isEmpty()) return json(result(0, "请输入手机号", null));
        Store.User user = store.byMobile(mobile);
        if (purpose == 1 && user != null) return json(result(0, "该手机号已注册", null));
        if (purpose == 2 && user == null) return json(result(0, "该手机号未注册", null));
        store.sendCode(mobile);
        return json(result(1, "验证码已发送", map("code", "0")));
    }

    /** Logs in with an SMS code; an unknown number registers a new account (code "1": improve the info next). */
    private Reply loginBySms(Map<String, String> p) {
        String mobile = param(p, "mobile");
        if (!store.useCode(mobile, param(p, "notecode"))) {
            return loginFailure("验证码错误");
        }
        Store.User user = store.byMobile(mobile);
        if (user == null) {
            user = store.create(mobile);
            store.notify(user, Store.MSG_SYSTEM, "欢迎注册！您的账号已用手机号 " + mobile + " 开通，请完善资料。");
            log.println("[stub server] registered user " + user.id + " with mobile " + mobile);
        }
        return loginSuccess(user);
    }

    /** Logs in with account (user name or mobile) and password; the app sends them AES-sealed in s with key t. */
    private Reply loginByAccount(Map<String, String> p) {
        String account = param(p, "username");
        Store.User user = store.byAccount(account);
        if (user == null) return loginFailure("用户不存在");
        if (!store.checkPassword(user, param(p, "password"))) return loginFailure("用户名或密码错误");
        if (tooSimple(param(p, "password"))) { // code "4": change it first (changeSimplePassword), then log in
            return json(result(1, "密码过于简单", map("code", "4", "msg", "您的密码过于简单，请修改密码", "uid", user.id, "info", null)));
        }
        return loginSuccess(user);
    }

    /** Fewer than 6 characters, or digits only. */
    static boolean tooSimple(String password) {
        return password.length() < 6 || password.matches("\\d+");
    }

    /** An open id already bound logs in; an unbound one answers code "0": bind a mobile first. */
    private Reply loginThirdParty(Map<String, String> p) {
        String openId = param(p, "openid");
        Store.User user = store.byOpenId(openId, param(p, "type"));
        if (user != null) return loginSuccess(user);
        if (openId.isEmpty()) return loginFailure("授权失败");
        Map<String, Object> data = map("code", "0", "msg", "请绑定手机号", "uid", "", "SESSIONID", "", "info", null);
        return json(result(1, "请绑定手机号", data));
    }

    /** Binds a third-party open id to the mobile proven by the SMS code (a new number opens an account). */
    private Reply bindThirdParty(Map<String, String> p) {
        String mobile = param(p, "mobile");
        if (!store.useCode(mobile, param(p, "notecode"))) return loginFailure("验证码错误");
        Store.User user = store.byMobile(mobile);
        if (user == null) user = store.create(mobile);
        user.openId = param(p, "OpenID");
        user.openType = param(p, "type");
        store.notify(user, Store.MSG_SYSTEM, "您的账号已绑定" + ("alipay".equals(user.openType) ? "支付宝" : "微信") + "，并绑定手机号 " + mobile + "。");
        return loginSuccess(user);
    }

    private Reply resetBySms(Map<String, String> p) {
        String mobile = param(p, "mobile");
        Store.User user = store.byMobile(mobile);
        if (user == null) return json(result(0, "该手机号未注册", null));
        if (!store.useCode(mobile, param(p, "code"))) return json(result(0, "验证码错误", null));
        store.setPassword(user, base64(param(p, "password")));
        store.notify(user, Store.MSG_SYSTEM, "您的密码已通过手机验证码重置。");
        return json(result(1, "密码重置成功", null));
    }

    private Reply resetByIdCard(Map<String, String> p) {
        String name = param(p, "fullname"), idCard = param(p, "idcard");
        Store.User u = store.byIdCard(name, idCard);
        if (u != null) {
            store.setPassword(u, base64(param(p, "password")));
            store.notify(u, Store.MSG_SYSTEM, "您的密码已通过身份证信息重置。");
            return json(result(1, "密码重置成功", null));
        }
        return json(result(0, "姓名与身份证号不匹配", null));
    }

    /** An account opened outside the app (at a clinic desk): user name and password, no mobile yet. */
    public void addAccount(String username, String password) {
        Store.User user = store.create("");
        user.username = username;
        store.setPassword(user, password);
    }

    /** Sets user name, password (base64), real name and id card; data null sends the app on to its main screen. */
    private Reply improvePassword(Map<String, String> p, String session) {
        Store.User user = user(p, session);
        if (user == null) return json(result(0, "请先登录", null));
        String username = param(p, "username");
        if (store.nameTaken(username, user)) return json(result(0, "用户名已被使用", null));
        user.username = username;
        store.setPassword(user, base64(param(p, "password")));
        improveNames(user, p);
        store.notify(user, Store.MSG_SYSTEM, "资料已完善，您可以用用户名 " + username + " 和密码登录。");
        Store.User twin = store.byIdCard(user.fullname, user.idCard);
        if (twin != null && twin != user) { // code "4": the same person's older account; the app merges them (bindAccount)
            return json(result(1, "您已有其他账号", map("code", "4", "info", java.util.Arrays.asList(MineRoutes.account(twin), MineRoutes.account(user)))));
        }
        return json(result(1, "保存成功", null));
    }

    /** Binds a mobile (proven by the SMS code) and improves the names of the logged-in user. */
    private Reply improveMobile(Map<String, String> p, String session) {
        Store.User user = user(p, session);
        if (user == null) return json(result(0, "请先登录", null));
        String mobile = param(p, "mobile");
        Store.User owner = store.byMobile(mobile);
        if (owner != null && owner != user) return json(result(0, "该手机号已被其他账号绑定", null));
        if (!store.useCode(mobile, param(p, "notecode"))) return json(result(0, "验证码错误", null));
        String username = param(p, "username");
        if (!username.isEmpty()) {
            if (store.nameTaken(username, user)) return json(result(0, "用户名已被使用", null));
            user.username = username;
        }
        user.mobile = mobile;
        improveNames(user, p);
        store.notify(user, Store.MSG_SYSTEM, "您的账号已绑定手机号 " + mobile + "。");
        return json(result(1, "绑定成功", null));
    }

    private static void improveNames(Store.User user, Map<String, String> p) {
        if (!param(p, "fullname").isEmpty()) user.fullname = param(p, "fullname");
        if (!param(p, "citizen_id_number").isEmpty()) user.idCard = param(p, "citizen_id_number");
    }

    /** code "" main screen, "1" improve user name and password, "2" bind a mobile. */
    private Reply loginSuccess(Store.User user) {
        String code = !user.hasPassword() ? "1" : user.mobile.isEmpty() ? "2" : "";
        String session = store.newSession(user);
        Map<String, Object> data = map("code", code, "msg", "登录成功", "uid", user.id, "SESSIONID", session, "info", info(user));
        Reply reply = json(result(1, "登录成功", data));
        reply.session = session;
        return reply;
    }

    /** The app reads info.msg when a login fails. */
    private Reply loginFailure(String msg) {
        return json(result(0, msg, map("code", "", "msg", msg, "info", map("msg", msg))));
    }

    private Map<String, Object> info(Store.User u) {
        Map<String, Object> doctor = HomeRoutes.familyDoctor(store, u);
        Map<String, Object> info = map("id", u.id, "username", u.username.isEmpty() ? u.mobile : u.username,
                "avatar", u.avatar, "fullname", u.fullname, "role", doctor == null ? "0" : "1", "vip", "0", "totleday", "0",
                "family_doctor_avatar", doctor == null ? "" : doctor.get("avatar"), "family_doctor_name", doctor == null ? "" : doctor.get("fullname"),
                "family_doctor_link", doctor == null ? "" : doctor.get("link"), "family_doctor_id", doctor == null ? "" : doctor.get("id"),
                "gender", u.gender, "provincename", "", "cityname", "",
                "areaname", "", "streetname", "", "password", u.pwdMd5, "ipassword", store.secondPassword(u),
                "mobile", u.mobile, "is_reg_doctor", "0", "citizen_id_number", u.idCard);
        info.put("level", doctor == null ? "普通会员" : "金卡会员"); // the member level: gold with a family doctor signed
        info.putAll(HomeRoutes.membership(doctor));
        return info;
    }

    // ---- main tabs ----

    /** The points page (a WebView; uid sits in the fragment, so the session cookie names the user). */
    private Reply points(String session) {
        Store.User u = store.bySession(session);
        String body = u == null ? "<p>请先登录</p>"
                : "<h3>" + (u.fullname.isEmpty() ? u.mobile : u.fullname) + "</h3><p>积分: " + u.points + "</p>";
        return page("积分兑换", body);
    }

    /** A server page: the title, and the body's HTML. */
    static Reply page(String title, String body) {
        Reply reply = new Reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
        reply.type = "text/html";
        return reply;
    }

    /** A plain solid-colour picture (a seed's placeholder art), its colour from the name. */
    static Reply solidPicture(String name, int width, int height) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, width, height);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            return new Reply(500, "");
        }
        return new Reply(png.toByteArray(), "image/png");
    }

    // ---- requests and answers ----

    private Store.User user(Map<String, String> p, String session) {
        Store.User u = store.byId(param(p, "uid"));
        return u != null ? u : store.bySession(session);
    }

    private static Map<String, Object> result(int res, String msg, Object data) {
        return map("res", res, "msg", msg, "data", data);
    }

    private static Reply json(Object body) {
        return new Reply(200, GSON.toJson(body));
    }

    /** An area's answer: a Reply as it stands (a file, a page, a status), anything else as JSON. */
    private static Reply reply(Object answer) {
        return answer instanceof Reply ? (Reply) answer : json(answer);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static String base64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String cookie(NanoHTTPD.IHTTPSession request) {
        String header = request.getHeaders().get("cookie");
        for (String part : (header == null ? "" : header).split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) return kv[1];
        }
        return "";
    }

    /**
     * Query string and body: form-encoded, multipart or a JSON object; an AES-sealed JSON in s (key t) is opened and
     * merged. A file part of a multipart body: p[name] is the path of a temporary file with its bytes, p[name + ":filename"]
     * the name that the app gave it; each further file part of the same name is kept as name#2, name#3, ….
     */
    private static Map<String, String> params(NanoHTTPD.IHTTPSession request) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(request.getQueryParameterString(), p);
        String length = request.getHeaders().get("content-length");
        byte[] raw = request.getInputStream().readNBytes(length == null ? 0 : Integer.parseInt(length));
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        String type = String.valueOf(request.getHeaders().get("content-type"));
        if (type.startsWith("multipart/")) {
            multipart(raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
        } else if (type.startsWith("application/octet-stream")) { // raw bytes (Qiniu's blocks): in a file, with the token header
            p.put("body", Files.write(Files.createTempFile("upload", ".bin"), raw).toString());
            p.put("authorization", String.valueOf(request.getHeaders().get("authorization")));
        } else if (body.startsWith("{") || type.contains("json")) {
            jsonInto(body, p);
        } else {
            form(body, p);
        }
        if (p.containsKey("s") && p.containsKey("t")) {
            jsonInto(unseal(p.get("s"), p.get("t")), p);
        }
        return p;
    }

    private static void multipart(byte[] raw, String boundary, Map<String, String> p) throws IOException {
        String text = new String(raw, StandardCharsets.ISO_8859_1); // one char a byte: offsets stay byte offsets
        java.util.Set<String> names = new java.util.HashSet<>();
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String key = name.group(1);
            byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                for (int n = 2; !names.add(key); n++) key = name.group(1) + "#" + n; // a file name sent again (files[]): name#2, …
                Path saved = Files.createTempFile("upload", "-" + file.group(1).replaceAll("[^\\w.]", "_"));
                Files.write(saved, value);
                p.put(key, saved.toString());
                p.put(key + ":filename", file.group(1));
            } else {
                p.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void jsonInto(String json, Map<String, String> p) {
        if (json == null || !json.startsWith("{")) return;
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
    }

    /** Opens AESUtils.Encrypt(json, t): AES/ECB/PKCS5Padding keyed with t's 16 characters, in Base64. */
    static String unseal(String sealed, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    static final class Reply {
        final int status;
        final String body;
        String type = "application/json";
        String session;
        byte[] bytes;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** A file's bytes (an uploaded picture served back, a download). */
        Reply(byte[] bytes, String type) {
            this(200, "");
            this.bytes = bytes;
            this.type = type;
        }
    }
}
