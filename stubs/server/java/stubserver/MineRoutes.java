// Stands in for the app's backend server: the mine tab, settings, addresses, feedback and the other logins, answered from the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MineRoutes {

    private static final String PROFILE = "2/settings_profile_new/tab:", FEEDBACK = "2/lcfeedback_api/tab:";
    private static final String LOGIN = "zalvevo/device/login/api/v1.0/";
    /** The mine tab's menu groups (MoreBean: cname + list of MenuEntity), from data/mine_menus.json. */
    private static JsonElement menus;
    /** Uploaded pictures (avatars, signatures, feedback pictures) by their path under i/. */
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static final Map<Store.User, List<Map<String, Object>>> ADDRESSES = new HashMap<>();
    private static final Map<Store.User, List<Map<String, Object>>> FEEDBACKS = new HashMap<>();
    private static final Map<Store.User, String> SIGNS = new HashMap<>();
    /** Each member's consult messages (asks to the chat world's doctors and their answers), oldest first; "doctor" names the other side. */
    static final Map<Store.User, List<Map<String, Object>>> CONSULTS = new HashMap<>();
    /** Push notices on (1) or off (0); on until the user turns them off. */
    private static final Map<Store.User, Integer> NOTICE = new HashMap<>();
    /** Each user's push registration (jiguangpush, device_type, open), as last reported. */
    private static final Map<Store.User, Map<String, Object>> PUSH = new HashMap<>();
    private static int nextId = 1;

    private MineRoutes() {
    }

    static boolean handles(String path) {
        return path.equals("2/merge") || path.equals(LOGIN + "getAliLogin") || path.equals(LOGIN + "faceLogin1")
                || path.equals(LOGIN + "bindAccount") || path.equals("zalvevo/device/doctor/api/v1.0/changeSimplePassword") || path.equals("2/api_members_mycenter") || path.startsWith(PROFILE) || path.equals("2/upload_avatar")
                || path.startsWith("i/avatars/") || path.startsWith("i/signs/") || path.startsWith("i/feedbacks/") || path.equals("2/deliver_address")
                || path.equals("2/lcips_deliver_api/tab:addr_change") || path.startsWith(FEEDBACK)
                || path.equals("zalvevo/device/users/api/v1.0/delete") || path.startsWith("2/lcim_common/tab:appnotice")
                || path.startsWith("2/doctor_service/tab:") || path.equals("2/messageconsultdisplay")
                || path.equals("2/clinic_feedbacks.json") || path.equals("2/api_asks/tab:del")
                || path.equals("2/api_asks/tab:deluid") || path.equals("2/api_asks/tab:readuid")
                || path.equals("ask") || path.equals("2/upload_audio") || path.equals("2/baidupush/tab:save");
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        if (path.startsWith("i/")) {
            synchronized (FILES) {
                byte[] file = FILES.get(path);
                return file == null ? new StubServer.Reply(404, "") : new StubServer.Reply(file, "image/jpeg");
            }
        }
        if (path.equals("2/clinic_feedbacks.json")) return memberCard(store.byId(p.get("uid")));
        if (path.equals("2/merge")) { // the tips over the improve-info form, by its step (opentype)
            JsonElement tip = Store.seed("mine_tips.json").getAsJsonObject().get(String.valueOf(p.get("opentype")));
            return tip == null ? result(0, "", null) : result(1, tip.getAsString(), null);
        }
        if (path.equals(LOGIN + "getAliLogin")) {
            // the Alipay sign-in order the app hands to the Alipay SDK (target_id: this request)
            return result(1, "", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&biz_type=openservice"
                    + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + System.nanoTime());
        }
        if (path.equals(LOGIN + "bindAccount")) return merge(store, String.valueOf(p.get("user_id")).split("_")[0],
                String.valueOf(p.get("member_id")).split("_")[0]);
        if (path.equals(LOGIN + "faceLogin1")) {
            boolean known = store.byIdCard(String.valueOf(p.get("name")).trim(), String.valueOf(p.get("card")).trim()) != null;
            return result(known ? 1 : 0, known ? "请进行活体检测" : "姓名与身份证号不匹配", null);
        }
        if (path.equals("2/upload_audio")) { // 咨询提问: a page's voice ask names no receiver and is kept as the page's upload
            if (!p.containsKey("receiver_id")) return WebRoutes.route(store, path, p, session);
            synchronized (MineRoutes.class) {
                return ask(store, p, session);
            }
        }
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (u == null && path.equals("2/upload_avatar")) { // the web bridge names the user by account and password
            Store.User named = store.byAccount(String.valueOf(p.getOrDefault("username", "")));
            if (named != null && store.checkPassword(named, String.valueOf(p.getOrDefault("password", "")))) u = named;
        }
        if (u == null) return result(0, "登录已过期，请重新登录", null);
        synchronized (MineRoutes.class) {
            switch (path) {
                case "zalvevo/device/doctor/api/v1.0/changeSimplePassword":
                    if (StubServer.tooSimple(String.valueOf(p.get("password")))) return result(0, "密码过于简单，请重新设置", null);
                    store.setPassword(u, p.get("password"));
                    return result(1, "密码修改成功，请重新登录", null);
                case "2/api_members_mycenter":
                    return result(1, "", menus());
                case PROFILE + "basics":
                    return result(1, "", StubServer.map("fullname", u.fullname, "username", u.username, "nickname", u.username,
                            "verified", verified(u), "gender", u.gender, "mobile", u.mobile, "email", "",
                            "citizen_id_number", u.idCard));
                case PROFILE + "get_pass_status":
                    return result(1, "", StubServer.map("pass_status", u.hasPassword() ? 1 : 0));
                case PROFILE + "set_password":
                    return setPassword(store, u, p);
                case "2/upload_avatar":
                    return uploadAvatar(u, p);
                case "2/deliver_address":
                    return address(u, p);
                case "2/lcips_deliver_api/tab:addr_change":
                    return setDefault(u, p.get("id"));
                case FEEDBACK + "feedback":
                    return result(1, "", Store.seed("mine_feedback_types.json"));
                case FEEDBACK + "dofeedback":
                    return feedback(u, p);
                case FEEDBACK + "feedbacklist":
                    return result(1, "", FEEDBACKS.getOrDefault(u, new ArrayList<>()));
                case "zalvevo/device/users/api/v1.0/delete":
                    return deleteAccount(store, u, session);
                case "2/lcim_common/tab:appnoticeset":
                    NOTICE.put(u, "1".equals(p.get("noticeswitch")) ? 1 : 0);
                    return StubServer.map("res", 1, "msg", NOTICE.get(u) == 1 ? "消息推送已开启" : "消息推送已关闭", "noticeswitch", NOTICE.get(u));
                case "2/lcim_common/tab:appnoticeget":
                    return StubServer.map("res", 1, "msg", "", "noticeswitch", NOTICE.getOrDefault(u, 1));
                case "2/baidupush/tab:save":
                    PUSH.put(u, StubServer.map("jiguangpush", p.getOrDefault("jiguangpush", ""), "device_type", p.getOrDefault("device_type", ""),
                            "open", p.getOrDefault("open", "0")));
                    return result(1, "保存成功", PUSH.get(u));
                case "2/doctor_service/tab:getsign":
                    return result(1, "", SIGNS.getOrDefault(u, ""));
                case "2/doctor_service/tab:savesign":
                    return saveSign(u, p);
                case "2/api_asks/tab:del":
                case "2/api_asks/tab:deluid":
                case "2/api_asks/tab:readuid":
                    return messages(store, u, path.substring(path.indexOf(':') + 1), p);
                case "2/messageconsultdisplay":
                    return consult(store, u, String.valueOf(p.get("ruid")));
                case "ask":
                    return askPage(store, u);
                default:
                    return new StubServer.Reply(404, "");
            }
        }
    }

    /** Links that name a page of this server ({MAIN_URL}) point at the address the app was given. */
    private static JsonElement menus() {
        if (menus == null) menus = JsonParser.parseString(Store.seed("mine_menus.json").toString().replace("{MAIN_URL}", StubServer.address()));
        return menus;
    }

    private static String verified(Store.User u) {
        return u.fullname.isEmpty() || u.idCard.isEmpty() ? "0" : "1";
    }

    /** Passwords come base64-encoded; a user who has one must give it first. */
    private static Object setPassword(Store store, Store.User u, Map<String, String> p) {
        String password = decode(p.get("password"));
        if (password.isEmpty()) return result(0, "请输入新密码", null);
        if (u.hasPassword() && !store.checkPassword(u, decode(p.get("old_password")))) return result(0, "原密码错误", null);
        store.setPassword(u, password);
        store.notify(u, Store.MSG_SYSTEM, "您的登录密码已修改。");
        return result(1, "密码修改成功", null);
    }

    private static Object uploadAvatar(Store.User u, Map<String, String> p) {
        String img = p.get("img");
        if (img == null || img.isEmpty()) return result(0, "请选择图片", null);
        String name = u.id + "_" + (nextId++) + ".jpg";
        FILES.put("i/avatars/" + name, upload(img));
        u.avatar = name;
        return StubServer.map("res", "1", "msg", "上传成功", "url", name, "id", name);
    }

    private static Object saveSign(Store.User u, Map<String, String> p) {
        String img = p.get("docsign");
        if (img == null || img.isEmpty()) return result(0, "请先绘制签名", null);
        String path = "i/signs/" + u.id + "_" + (nextId++) + ".png";
        FILES.put(path, upload(img));
        SIGNS.put(u, StubServer.address() + path);
        return result(1, "签名保存成功", StubServer.address() + path);
    }

    /** tab list: the user's addresses; save: a new one (no id) or a change, flag 1 makes it the default; del: by id. The first one is the default. */
    static Object address(Store.User u, Map<String, String> p) {
        List<Map<String, Object>> list = ADDRESSES.computeIfAbsent(u, k -> new ArrayList<>());
        String tab = String.valueOf(p.get("tab")), id = String.valueOf(p.get("id"));
        for (Map<String, Object> a : list) a.put("flag", Boolean.TRUE.equals(a.get("default")) ? "1" : "0");
        if (tab.equals("list")) return result(1, "", list);
        Map<String, Object> found = null;
        for (Map<String, Object> a : list) {
            if (a.get("id").equals(id)) found = a;
        }
        if (tab.equals("del")) {
            if (found == null) return result(0, "地址不存在", null);
            list.remove(found);
            if (!list.isEmpty() && Boolean.TRUE.equals(found.get("default"))) list.get(0).put("default", true);
            return result(1, "删除成功", null);
        }
        if (!tab.equals("save")) return result(0, "未知操作", null);
        if (String.valueOf(p.get("uname")).trim().isEmpty() || String.valueOf(p.get("mobile")).trim().isEmpty()) {
            return result(0, "请填写收货人和手机号", null);
        }
        if (found == null && p.containsKey("id")) return result(0, "地址不存在", null);
        if (found == null) {
            found = StubServer.map("id", String.valueOf(nextId++), "default", list.isEmpty());
            list.add(found);
        }
        for (String key : new String[]{"uname", "mobile", "pid", "cid", "aid", "sid", "postcode", "detail", "telephone"}) {
            found.put(key, String.valueOf(p.getOrDefault(key, "")));
        }
        if ("1".equals(p.get("flag"))) for (Map<String, Object> a : list) a.put("default", a == found); // flag 1: the default one
        JsonArray regions = Store.seed("care_regions.json").getAsJsonArray();
        List<String> up = regionPath(regions, String.valueOf(found.get("aid"))); // the pharmacy's form sends aid and sid only: the district names its province and city
        if (up != null && up.size() == 3 && found.get("pid").equals("")) found.put("pid", up.get(0));
        if (up != null && up.size() == 3 && found.get("cid").equals("")) found.put("cid", up.get(1));
        String[][] names = {{"province", "pid"}, {"city", "cid"}, {"area", "aid"}, {"street", "sid"}};
        for (String[] n : names) found.put(n[0], regionName(regions, String.valueOf(found.get(n[1]))));
        return result(1, "保存成功", found);
    }

    /** The ids from the top of the region tree down to this one (a district: province, city, district), or null. */
    private static List<String> regionPath(JsonArray level, String id) {
        for (JsonElement e : level) {
            JsonObject r = e.getAsJsonObject();
            List<String> below = r.get("id").getAsString().equals(id) ? new ArrayList<>() : r.has("children") ? regionPath(r.getAsJsonArray("children"), id) : null;
            if (below != null) {
                below.add(0, r.get("id").getAsString());
                return below;
            }
        }
        return null;
    }

    private static String regionName(JsonArray level, String id) {
        for (JsonElement e : level) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("id").getAsString().equals(id)) return r.get("name").getAsString();
            String below = r.has("children") ? regionName(r.getAsJsonArray("children"), id) : "";
            if (!below.isEmpty()) return below;
        }
        return "";
    }

    private static Object setDefault(Store.User u, String id) {
        boolean known = false;
        for (Map<String, Object> a : ADDRESSES.getOrDefault(u, new ArrayList<>())) known |= a.get("id").equals(id);
        if (!known) return result(0, "地址不存在", null);
        for (Map<String, Object> a : ADDRESSES.get(u)) a.put("default", a.get("id").equals(id));
        return result(1, "设置成功", "");
    }

    /** A feedback needs a type (pid) and at least 10 characters; it is kept with its type's names and its pictures, served at i/feedbacks/. */
    private static Object feedback(Store.User u, Map<String, String> p) {
        String content = String.valueOf(p.getOrDefault("content", "")).trim();
        if (String.valueOf(p.getOrDefault("pid", "")).isEmpty()) return result(0, "请您选择问题类型", null);
        if (content.replace(" ", "").length() < 10) return result(0, "最少输入10个汉字", null);
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, String> part : p.entrySet()) {
            if (!part.getKey().startsWith("files[]") || part.getKey().endsWith(":filename")) continue;
            String path = "i/feedbacks/" + u.id + "_" + (nextId++) + ".jpg";
            FILES.put(path, upload(part.getValue()));
            images.add(StubServer.address() + path);
        }
        String type = "";
        for (JsonElement t : Store.seed("mine_feedback_types.json").getAsJsonObject().getAsJsonArray("typelist")) {
            if (!t.getAsJsonObject().get("pid").getAsString().equals(p.get("pid"))) continue;
            type = t.getAsJsonObject().get("name").getAsString();
            for (JsonElement son : t.getAsJsonObject().getAsJsonArray("sons")) {
                if (son.getAsJsonObject().get("sid").getAsString().equals(p.get("sid"))) type += "/" + son.getAsJsonObject().get("name").getAsString();
            }
        }
        FEEDBACKS.computeIfAbsent(u, k -> new ArrayList<>()).add(0, StubServer.map("id", String.valueOf(nextId++),
                "content", content, "pid", p.get("pid"), "sid", p.getOrDefault("sid", ""), "type", type, "mobile", p.getOrDefault("mobile", ""),
                "images", images, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "reply", ""));
        return result(1, "提交成功", null);
    }

    /** One account of a person, as BindAccountActivity lists it. */
    static Map<String, Object> account(Store.User u) {
        return StubServer.map("id", u.id, "fullname", u.fullname, "username", u.username, "mobile", u.mobile,
                "citizen_id_number", u.idCard, "reg_date", String.valueOf(u.regDate), "avatar", u.avatar);
    }

    /** Keeps the chosen account (it takes the other's mobile when it has none); the other is closed. Code "5": log in again. */
    private static Object merge(Store store, String keepId, String dropId) {
        Store.User keep = store.byId(keepId), drop = store.byId(dropId);
        if (keep == null || drop == null || keep == drop || !keep.idCard.equalsIgnoreCase(drop.idCard)) return result(0, "账号不能合并", null);
        String mobile = drop.mobile;
        deleteAccount(store, drop, "");
        if (keep.mobile.isEmpty()) keep.mobile = mobile;
        store.notify(keep, Store.MSG_SYSTEM, "账号已合并，请重新登录。");
        return result(1, "合并成功，请重新登录", StubServer.map("code", "5"));
    }

    /** The account is gone: its names, mobile, password and third-party binding no longer log in. */
    private static Object deleteAccount(Store store, Store.User u, String session) {
        u.mobile = "";
        u.username = "";
        u.pwdHash = "";
        u.pwdMd5 = "";
        u.openId = "";
        u.idCard = "";
        store.endSession(session);
        return result(1, "账户已注销", null);
    }

    /** del: the messages whose ids are listed (JSON array in id); deluid / readuid: all messages of the listed types. */
    private static Object messages(Store store, Store.User u, String tab, Map<String, String> p) {
        List<String> keys = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(String.valueOf(p.get(tab.equals("del") ? "id" : "type"))).getAsJsonArray()) {
                keys.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            return StubServer.map("statusCode", 0, "msg", "参数错误");
        }
        int done = 0;
        synchronized (store) {
            for (java.util.Iterator<Store.Message> it = u.messages.iterator(); it.hasNext(); ) {
                Store.Message m = it.next();
                if (!keys.contains(tab.equals("del") ? m.id : String.valueOf(m.type))) continue;
                done++;
                if (tab.equals("readuid")) m.isread = 1;
                else it.remove();
            }
        }
        return StubServer.map("statusCode", done > 0 || !tab.equals("del") ? 1 : 0, "msg", done + " 条");
    }

    /** The consult square's page: a plain form that asks one of the doctors (it posts 2/upload_audio as the app's ask does). */
    private static StubServer.Reply askPage(Store store, Store.User u) {
        StringBuilder doctors = new StringBuilder();
        for (Map.Entry<String, JsonObject> d : ChatRoutes.world(store).doctors.entrySet()) {
            doctors.append("<option value=\"").append(d.getKey()).append("\">").append(d.getValue().get("fullname").getAsString()).append("</option>");
        }
        return StubServer.page("咨询广场", "<form method=\"post\" action=\"2/upload_audio\"><input type=\"hidden\" name=\"uid\" value=\"" + u.id + "\">"
                + "<select name=\"receiver_id\">" + doctors + "</select><textarea name=\"content\"></textarea>"
                + "<input type=\"hidden\" name=\"askid\" value=\"0\"><button>提交</button></form>");
    }

    /** A consult message: a member (uid or session) asks a doctor (receiver_id), or the doctor (uid) answers the member (receiver_id). */
    private static Object ask(Store store, Map<String, String> p, String session) {
        ChatRoutes.World w = ChatRoutes.world(store);
        String from = String.valueOf(p.get("uid")), to = String.valueOf(p.get("receiver_id"));
        boolean byDoctor = w.doctors.containsKey(from);
        Store.User member = store.byId(byDoctor ? to : from);
        if (member == null && !byDoctor) member = store.bySession(session);
        String doctor = byDoctor ? from : to, content = String.valueOf(p.getOrDefault("content", "")).trim();
        if (member == null) return result(0, byDoctor ? "用户不存在" : "登录已过期，请重新登录", null);
        if (!w.doctors.containsKey(doctor)) return result(0, "医生不存在", null);
        if (content.isEmpty()) return result(0, "请输入咨询内容", null);
        String id = String.valueOf(nextId++);
        CONSULTS.computeIfAbsent(member, k -> new ArrayList<>()).add(StubServer.map("id", id, "doctor", doctor, "content", content,
                "fullname", byDoctor ? ChatRoutes.name(store, w, doctor) : member.fullname.isEmpty() ? member.mobile : member.fullname,
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return StubServer.map("res", 1, "msg", "发送成功", "id", id, "data", null);
    }

    /** The consult list (2/api_asks/tab:asks, appType 1): one row a doctor, the newest conversation first, user_id the doctor. */
    static synchronized Map<String, Object> consults(Store store, Store.User u, int page, int size) {
        Map<String, Map<String, Object>> rows = new java.util.LinkedHashMap<>();
        List<Map<String, Object>> mine = CONSULTS.getOrDefault(u, new ArrayList<>());
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> m = mine.get(i);
            JsonObject d = ChatRoutes.world(store).doctors.get(String.valueOf(m.get("doctor")));
            if (!rows.containsKey(m.get("doctor"))) rows.put(String.valueOf(m.get("doctor")), StubServer.map("id", m.get("id"), "content", m.get("content"),
                    "addtime", m.get("addtime"), "isread", 1, "helpertype", "consult", "fullname", d.get("fullname").getAsString(),
                    "avatar", d.get("avatar").getAsString(), "urlwap", "", "user_id", m.get("doctor"), "new_num", 0, "data", 0, "spaceid", ""));
        }
        List<Map<String, Object>> all = new ArrayList<>(rows.values());
        int from = Math.max(0, (page - 1) * size);
        return StubServer.map("statusCode", 1, "msg", "", "data", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))),
                "unreadnum", store.unread(u));
    }

    /** The member's consult messages with one doctor (ruid), oldest first. */
    private static Object consult(Store store, Store.User u, String doctor) {
        if (!ChatRoutes.world(store).doctors.containsKey(doctor)) return result(0, "会话不存在", null);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : CONSULTS.getOrDefault(u, new ArrayList<>())) {
            if (m.get("doctor").equals(doctor)) list.add(m);
        }
        return result(1, "", list);
    }

    /** A member's card, read from a scanned QR (zalvevo_member_ID). */
    private static Object memberCard(Store.User u) {
        if (u == null) return result(0, "会员不存在", null);
        return result(1, "", StubServer.map("avatar", u.avatar, "fullname", u.fullname, "gender", u.gender, "age", age(u.idCard),
                "mobile", u.mobile, "citizen_id_number", u.idCard));
    }

    /** Age from the ID card's birth date (digits 7-10 the year), "" when unknown. */
    private static String age(String idCard) {
        if (idCard.length() < 10) return "";
        try {
            return String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(idCard.substring(6, 10)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A file part's bytes (StubServer keeps them in a temporary file, p[name] its path). */
    private static byte[] upload(String path) {
        try {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    private static String decode(String s) {
        try {
            return s == null ? "" : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }
}
