// Stands in for the app's backend server: web screens' bridge uploads (served back under uploads/ID), the update check with its package, and the call
// kit's user signature, answered from the store and the seed data (data/web_releases.json).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class WebRoutes {

    private static final String UPLOAD = "2/upload_";
    private static final String USERSIG = "zalvevo/device/common/api/v1.0/getUserSig";

    /** A file that a page uploaded through the bridge: who, which kind (ask, docs, signature, …), its fields. */
    static final class Upload {
        final String id, kind, name;
        final Store.User user;
        final Map<String, String> fields;
        final byte[] bytes;

        Upload(String id, String kind, Store.User user, String name, Map<String, String> fields, byte[] bytes) {
            this.id = id;
            this.kind = kind;
            this.user = user;
            this.name = name;
            this.fields = fields;
            this.bytes = bytes;
        }
    }

    static final Map<String, Upload> UPLOADS = new LinkedHashMap<>();
    private static int nextUpload = 1;

    private WebRoutes() {
    }

    static boolean handles(String path) {
        return path.equals("2/versionnew") || path.equals("2/url_set") || path.startsWith("files/") || path.startsWith("uploads/") || path.equals(USERSIG)
                || (path.startsWith(UPLOAD) && !path.equals(UPLOAD + "avatar"));
    }

    static Object route(Store store, String path, Map<String, String> p, String session) {
        if (path.equals("2/versionnew")) return version(p);
        if (path.equals("2/url_set")) { // the web links' black and white list: status 1 puts it in force; data is the list as JSON text
            JsonObject set = JsonParser.parseString(Store.seed("web_url_set.json").toString().replace("{MAIN_URL}", StubServer.address())).getAsJsonObject();
            return StubServer.map("res", 1, "status", set.get("status").getAsString(), "data", set.get("list").toString());
        }
        if (path.startsWith("files/")) return release(path.substring("files/".length()));
        if (path.startsWith("uploads/")) { // a kept upload served back (the pages show the pictures by their id)
            Upload up = UPLOADS.get(path.substring("uploads/".length()));
            return up == null ? new StubServer.Reply(404, "") : new StubServer.Reply(up.bytes, URLConnection.guessContentTypeFromName(up.name));
        }
        Store.User u = user(store, p, session);
        if (u == null) return StubServer.map("res", 0, "msg", "请先登录", "id", "", "data", null);
        if (path.equals(USERSIG)) return StubServer.map("res", 1, "msg", "", "data", StubServer.map("UserSig", Store.sha256("usersig:" + u.id)));
        return upload(path.substring(UPLOAD.length()), u, p);
    }

    /** A page's uploads name the user by account and password, or by the session (its field or the cookie). */
    private static Store.User user(Store store, Map<String, String> p, String session) {
        Store.User u = store.byAccount(p.getOrDefault("username", ""));
        if (u != null && store.checkPassword(u, p.getOrDefault("password", ""))) return u;
        u = store.bySession(p.getOrDefault("SESSIONID", ""));
        if (u == null) u = store.bySession(session);
        if (u == null) u = store.byId(p.get("userid"));
        return u;
    }

    /** Keeps the file part (img, audio or signature) and answers its id; tab "del" removes an ask's picture. */
    private static Map<String, Object> upload(String kind, Store.User u, Map<String, String> p) {
        synchronized (UPLOADS) {
            if ("del".equals(p.get("tab"))) { // tmp_post_img_index: the picture's place among the ask's pictures
                List<Upload> post = new ArrayList<>();
                for (Upload up : UPLOADS.values()) {
                    if (up.user == u && up.kind.equals(kind) && Objects.equals(up.fields.get("tmp_post_id"), p.get("tmp_post_id"))) post.add(up);
                }
                int i;
                try {
                    i = Integer.parseInt(p.getOrDefault("tmp_post_img_index", ""));
                } catch (NumberFormatException e) {
                    i = -1;
                }
                if (i < 0 || i >= post.size()) return StubServer.map("res", 0, "msg", "没有这张图片", "id", "");
                UPLOADS.remove(post.get(i).id);
                return StubServer.map("res", 1, "msg", "", "id", post.get(i).id);
            }
            String field = p.containsKey("img") ? "img" : p.containsKey("audio") ? "audio" : "signature";
            String file = p.get(field);
            if (file == null || p.get(field + ":filename") == null) return StubServer.map("res", 0, "msg", "请选择文件", "id", "");
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(Paths.get(file));
            } catch (IOException e) {
                return StubServer.map("res", 0, "msg", "文件读取失败", "id", "");
            }
            if (bytes.length == 0) return StubServer.map("res", 0, "msg", "文件为空", "id", "");
            String id = String.valueOf(nextUpload++);
            UPLOADS.put(id, new Upload(id, kind, u, p.get(field + ":filename"), new LinkedHashMap<>(p), bytes));
            return StubServer.map("res", 1, "msg", "", "id", id);
        }
    }

    /** The newest release for the device; res 1 only when it is newer than the version code that the app sends. */
    private static Map<String, Object> version(Map<String, String> p) {
        JsonObject newest = null;
        for (JsonElement e : releases()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("device").getAsString().equals(p.get("device"))
                    && (newest == null || r.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) newest = r;
        }
        int current;
        try {
            current = Integer.parseInt(p.getOrDefault("version", ""));
        } catch (NumberFormatException e) {
            current = 0;
        }
        if (newest == null || newest.get("versionCode").getAsInt() <= current) {
            return StubServer.map("res", 0, "msg", "已是最新版本");
        }
        return StubServer.map("res", 1, "msg", newest.get("msg").getAsString(), "mustup", newest.get("mustup").getAsInt(),
                "versionName", newest.get("versionName").getAsString(), "fileName", newest.get("fileName").getAsString(),
                "url", StubServer.address() + "files/" + newest.get("fileName").getAsString());
    }

    /** The package of a release: a zip (as an apk is) holding the release's record. */
    private static Object release(String fileName) {
        for (JsonElement e : releases()) {
            if (!e.getAsJsonObject().get("fileName").getAsString().equals(fileName)) continue;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("release.json"));
                zip.write(e.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            return new StubServer.Reply(bytes.toByteArray(), "application/vnd.android.package-archive");
        }
        return new StubServer.Reply(404, "");
    }

    private static List<JsonElement> releases() {
        List<JsonElement> list = new ArrayList<>();
        Store.seed("web_releases.json").getAsJsonArray().forEach(list::add);
        return list;
    }
}
