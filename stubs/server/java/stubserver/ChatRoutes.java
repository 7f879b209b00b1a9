// Stands in for the app's backend server: chat (lcim_* sessions, rooms, groups, uploads) and the IM websocket, answered from the store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ChatRoutes {

    static final Gson JSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A kept message: frame holds ChatEntity's field names (what the socket relays and the history lists return). */
    static final class Msg {
        final String id, from, to;
        final int sessionType;
        final long ctime;
        final Map<String, Object> frame = new LinkedHashMap<>();
        final Set<String> readBy = new HashSet<>();

        Msg(String id, String from, String to, int sessionType, long ctime) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.sessionType = sessionType;
            this.ctime = ctime;
        }
    }

    static final class Group {
        String id, name, code, owner, hallNotice;
        boolean hall;
        final List<String> members = new ArrayList<>();
        final List<JsonObject> notices = new ArrayList<>();
        final Map<String, String> nicknames = new HashMap<>(), nicknameShow = new HashMap<>();
        /** "uid|notice id": the to-dos a member has done, the notices a member has read. */
        final Set<String> done = new HashSet<>(), read = new HashSet<>();
    }

    /** One store's chat world: seed doctors, groups and panel menu, the messages and each user's settings. */
    static final class World {
        final Map<String, JsonObject> doctors = new LinkedHashMap<>();
        final Map<String, Group> groups = new LinkedHashMap<>();
        final JsonArray menu;
        final JsonObject consent;
        final List<Msg> messages = new ArrayList<>();
        final Set<String> pinned = new HashSet<>(), muted = new HashSet<>(), agreed = new HashSet<>();
        /** Uploaded files by their served path (FILES + id + "/" + name). */
        final Map<String, byte[]> files = new HashMap<>();
        /** The ids of the service evaluations (system messages of appType 2) that the server wrote. */
        final Set<String> evaluations = new HashSet<>();
        int nextId = 1;

        World() {
            JsonObject seed = Store.seed("chat_world.json").getAsJsonObject();
            for (JsonElement d : seed.getAsJsonArray("doctors")) doctors.put(s(d, "id"), d.getAsJsonObject());
            for (JsonElement e : seed.getAsJsonArray("groups")) {
                Group g = new Group();
                g.id = s(e, "groupId");
                g.name = s(e, "groupName");
                g.code = s(e, "code");
                g.owner = s(e, "owner");
                g.hall = e.getAsJsonObject().has("hall");
                g.hallNotice = s(e, "hallnotice");
                for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) g.members.add(m.getAsString());
                for (JsonElement n : e.getAsJsonObject().getAsJsonArray("notices")) g.notices.add(n.getAsJsonObject());
                groups.put(g.id, g);
            }
            menu = seed.getAsJsonArray("menu");
            consent = seed.getAsJsonObject("consent");
        }
    }

    private static final Map<Store, World> WORLDS = new WeakHashMap<>();

    private ChatRoutes() {
    }

    static synchronized World world(Store store) {
        return WORLDS.computeIfAbsent(store, k -> new World());
    }

    private static final Set<String> PATHS = new HashSet<>(java.util.Arrays.asList(
            "2/lcim_messages/tab:sessions", "2/lcim_messages/tab:groups", "2/lcim_messages.json/tab:sessionsnew",
            "2/lcim_cfclick/tab:click", "2/get_thirdparty_url", "2/lcim_uploadfile", "2/lcim_messages/tab:new",
            "2/lcim_messages/tab:lists", "2/lcim_messages.json/tab:lists", "2/lcim_netinformed/tab:getinfo",
            "2/lcim_netinformed/tab:agree", "2/lcim_common/tab:middletips", "2/lcim_messages/tab:groupusers",
            "2/lcim_messages/tab:getgroupowner", "2/lcim_groupnoticenew/tab:gettodonotice", "2/lcim_groupnoticenew/tab:list",
            "2/lcim_groupusers/tab:getnickname", "2/lcim_groupusers/tab:setnickname", "2/lcim_groupusers/tab:setnicknameshow",
            "2/lcim_groupusers/tab:managerlist", "2/lcim_messages/tab:setreceive", "2/api_im_user/tab:doctor_contract_info",
            "2/lcim_common/tab:groupusersearch", "2/lcim_messages/tab:withusermsg", "2/lcim_groupmanage/tab:outgroup",
            "2/lcim_groupmanage/tab:rmgroup", "2/lcim_groupmanage/tab:shieldids", "2/lcim_messages/tab:chatuserinfo",
            "2/lcim_messages/tab:setsessiontop", "2/lcim_messages/tab:switchsinglereceivemsg", "2/lcim_group/tab:groupbycode",
            "zalvevo/device/common/api/v1.0/getUserInfo", "2/api_asks/tab:del", "2/lcim_uptoqiniu", "2/lcim_groupnoticenew/tab:settodo",
            "2/lcim_shitong/tab:sendsms"));

    /** Where uploaded files are served. */
    private static final String FILES = "2/lcim_files/";
    /** Where a group notice's page is served: NOTICES + gid + "/" + notice id (its place in the group's notices, from 1). */
    private static final String NOTICES = "2/lcim_notice/";
    /** A service evaluation's page: EVALUATIONS + uid + "/" + message id. */
    private static final String EVALUATIONS = "2/lcim_evaluate/";

    static boolean handles(String path) {
        return PATHS.contains(path) || path.startsWith(FILES) || path.startsWith(NOTICES) || path.startsWith(EVALUATIONS) || QiniuCloud.handles(path);
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        // getUserInfo's uid names the peer; elsewhere uid is the user (the session cookie otherwise)
        Store.User u = path.endsWith("getUserInfo") ? null : store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        World w = world(store);
        if (QiniuCloud.handles(path)) return QiniuCloud.route(path, p);
        if (path.startsWith(FILES)) { // a file anyone with its address may fetch, as a file server would
            synchronized (w) {
                byte[] bytes = w.files.get(path);
                if (bytes == null) bytes = w.files.get(path.replace("_big.", ".")); // the viewer's large picture: the kept one
                return bytes == null ? new StubServer.Reply(404, "") : new StubServer.Reply(bytes, mime(path));
            }
        }
        if (path.startsWith(NOTICES)) return noticePage(w, path.substring(NOTICES.length()));
        if (path.startsWith(EVALUATIONS)) return evaluationPage(store, path.substring(EVALUATIONS.length()).split("/"));
        if (u == null) return res(0, "请先登录", null);
        String tab = path.substring(path.lastIndexOf('/') + 1);
        synchronized (w) {
            switch (tab) {
                case "tab:sessions": return res(1, "", sessions(store, w, u.id));
                case "tab:groups": return res(1, "", groups(store, w, u.id));
                case "tab:sessionsnew": return res(1, "", contacts(store, w, u.id, p("keywords", p)));
                case "tab:click": return StubServer.map("res", 1, "msg", "", "display", 1);
                case "get_thirdparty_url": return res(1, "", menu(w, p("sessiontype", p)));
                case "lcim_uploadfile": return upload(store, w, u, p);
                case "lcim_uptoqiniu": return res(1, "", StubServer.map("uptoken", QiniuCloud.token(), "domain", QiniuCloud.domain()));
                case "tab:new": case "tab:lists": return history(store, w, u.id, p, path.contains(".json") ? "" : tab);
                case "tab:getinfo": return consent(w, u.id, p);
                case "tab:agree": w.agreed.add(u.id + "|" + p("touserid", p)); return res(1, "已同意", null);
                case "tab:middletips": return tips(w, u.id, p("toid", p));
                case "tab:chatuserinfo": return peer(store, w, u.id, p("toid", p));
                case "tab:setsessiontop": return toggle(w.pinned, u.id + "|" + p("toid", p), "1".equals(p("istop", p)));
                case "tab:switchsinglereceivemsg": case "tab:setreceive":
                    return toggle(w.muted, u.id + "|" + p(tab.equals("tab:setreceive") ? "gid" : "toid", p), !"1".equals(p("isreceive", p)));
                case "tab:shieldids": return res(1, "", muted(w, u.id));
                case "getUserInfo": return res(1, "", StubServer.map("avatar", avatar(store, w, p("uid", p))));
                case "tab:del": return deleteNotice(u, p("id", p));
                case "tab:groupbycode": return join(store, w, u.id, p("groupcode", p));
                case "tab:sendsms": return callSms(store, w, p("selfId", p), p("targetId", p));
                default: return group(store, w, u.id, tab, p);
            }
        }
    }

    // ---- sessions and contacts ----

    private static List<Map<String, Object>> sessions(Store store, World w, String me) {
        Map<String, Msg> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        Set<String> atme = new HashSet<>();
        for (Msg m : w.messages) {
            String sid = sessionOf(w, m, me);
            if (sid == null) continue;
            last.put(m.sessionType + "|" + sid, m);
            if (!m.from.equals(me) && !m.readBy.contains(me) && (int) m.frame.get("contentType") != 5) {
                unread.merge(m.sessionType + "|" + sid, 1, Integer::sum);
                if (atMe(m, me)) atme.add(m.sessionType + "|" + sid);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Msg> e : last.entrySet()) {
            Msg m = e.getValue();
            String sid = e.getKey().substring(2);
            list.add(StubServer.map("sessionId", sid, "sessionName", name(store, w, sid), "sessiontType", m.sessionType,
                    "senderId", m.from, "senderName", m.frame.get("fromUserName"), "content", m.frame.get("content"),
                    "lastTime", m.ctime, "chatType", m.frame.get("contentType"), "unreadmsg", unread.getOrDefault(e.getKey(), 0),
                    "avatar", avatar(store, w, sid), "groupheadimgs", "", "istop", w.pinned.contains(me + "|" + sid) ? "1" : "2", "atme", atme.contains(e.getKey()) ? 1 : 0));
        }
        Collections.reverse(list);
        return list;
    }

    /** The user's unread 1:1 messages (the 消息 badge adds the groups' from the app's own store). */
    static int unread(Store store, String me) {
        World w = world(store);
        int n = 0;
        synchronized (w) {
            for (Msg m : w.messages) {
                if (m.sessionType != 2 && m.to.equals(me) && !m.readBy.contains(me) && (int) m.frame.get("contentType") != 5) n++;
            }
        }
        return n;
    }

    /** Whether the message @s the user (extend's atusers: a JSON array in a text). */
    private static boolean atMe(Msg m, String me) {
        try {
            JsonObject extend = JsonParser.parseString(String.valueOf(m.frame.get("extend"))).getAsJsonObject();
            return JsonParser.parseString(s(extend, "atusers")).getAsJsonArray().contains(new com.google.gson.JsonPrimitive(me));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The other side of a message for this user (the group for group messages), or null if not the user's. */
    private static String sessionOf(World w, Msg m, String me) {
        if (m.sessionType == 2) return w.groups.containsKey(m.to) && w.groups.get(m.to).members.contains(me) ? m.to : null;
        return m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
    }

    private static List<Map<String, Object>> groups(Store store, World w, String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : w.groups.values()) {
            if (!g.members.contains(me)) continue;
            list.add(StubServer.map("groupId", g.id, "groupName", g.name, "totalnum", String.valueOf(g.members.size()),
                    "groupheadimgs", "", "groupNumber", Integer.parseInt(g.id), "creator", g.owner, "id", g.id, "name", g.name));
        }
        return list;
    }

    /** Whom the user can write to: the doctors, the user's groups and everyone the user has chatted with. */
    private static List<Map<String, Object>> contacts(Store store, World w, String me, String keywords) {
        Map<String, Map<String, Object>> all = new LinkedHashMap<>();
        for (String id : w.doctors.keySet()) all.put(id, contact(store, w, id, 1));
        for (Group g : w.groups.values()) if (g.members.contains(me)) all.put(g.id, contact(store, w, g.id, 2));
        for (Msg m : w.messages) {
            String sid = sessionOf(w, m, me);
            if (sid != null && !all.containsKey(sid)) all.put(sid, contact(store, w, sid, m.sessionType));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : all.values()) {
            if (String.valueOf(c.get("sessionname")).contains(keywords)) list.add(c);
        }
        return list;
    }

    private static Map<String, Object> contact(Store store, World w, String id, int type) {
        return StubServer.map("toid", id, "sessionname", name(store, w, id), "sessiontype", type,
                "avatar", avatar(store, w, id), "groupheadimgs", "");
    }

    /** A user's, doctor's or group's name. */
    static String name(Store store, World w, String id) {
        if (w.groups.containsKey(id)) return w.groups.get(id).name;
        if (w.doctors.containsKey(id)) return s(w.doctors.get(id), "fullname");
        if (HomeRoutes.doctor(id) != null) return (String) HomeRoutes.doctor(id).get("fullname");
        Store.User u = store.byId(id);
        return u == null ? id : u.fullname.isEmpty() ? u.mobile : u.fullname;
    }

    private static String avatar(Store store, World w, String id) {
        if (w.doctors.containsKey(id)) return s(w.doctors.get(id), "avatar");
        Store.User u = store.byId(id);
        return u == null ? "" : u.avatar;
    }

    private static Map<String, Object> peer(Store store, World w, String me, String toid) {
        if (!knows(store, toid)) return res(0, "用户不存在", null);
        boolean top = w.pinned.contains(me + "|" + toid), mute = w.muted.contains(me + "|" + toid);
        return res(1, "", StubServer.map("name", name(store, w, toid), "avatar", avatar(store, w, toid),
                "isreceive", mute ? "2" : "1", "istop", top ? "1" : "2", "mute", mute, "top", top));
    }

    /** A call to a user who is offline: an SMS tells the callee (a user, a doctor of chat_world.json or home_first.json) who calls. */
    private static Map<String, Object> callSms(Store store, World w, String self, String target) {
        Store.User callee = store.byId(target);
        Map<String, Object> family = HomeRoutes.doctor(target);
        String mobile = callee != null ? callee.mobile : w.doctors.containsKey(target) ? s(w.doctors.get(target), "mobile")
                : family != null && family.get("mobile") != null ? (String) family.get("mobile") : "";
        if (mobile.isEmpty()) return res(0, "对方没有手机号", null);
        store.sms(mobile, name(store, w, self) + "正在呼叫您，请打开App接听");
        return res(1, "已短信通知对方", null);
    }

    private static Map<String, Object> toggle(Set<String> set, String key, boolean on) {
        if (on) set.add(key); else set.remove(key);
        return res(1, "设置成功", null);
    }

    private static List<String> muted(World w, String me) {
        List<String> ids = new ArrayList<>();
        for (String k : w.muted) if (k.startsWith(me + "|")) ids.add(k.substring(me.length() + 1));
        return ids;
    }

    // ---- rooms ----

    /** The room's panel menu (calls only in 1:1 rooms). */
    private static List<JsonObject> menu(World w, String sessionType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : w.menu) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("sessiontype") || s(o, "sessiontype").equals(sessionType)) list.add(o);
        }
        return list;
    }

    private static Map<String, Object> consent(World w, String me, Map<String, String> p) {
        boolean need = "1".equals(p("sessiontype", p)) && w.doctors.containsKey(p("touserid", p))
                && !w.agreed.contains(me + "|" + p("touserid", p));
        return StubServer.map("res", 1, "msg", "", "needtips", need ? 1 : 0, "tipstitle", s(w.consent, "tipstitle"), "tips", s(w.consent, "tips"));
    }

    /** The tag bar: a group's latest notice, each to-do the user has not done, each notice with a tag (its page). */
    private static Map<String, Object> tips(World w, String me, String toid) {
        List<Map<String, Object>> tags = new ArrayList<>();
        Group g = w.groups.get(toid);
        for (int i = 0; g != null && i < g.notices.size(); i++) {
            JsonObject n = g.notices.get(i);
            String id = String.valueOf(i + 1), type = i == 0 ? "gnotice" : n.has("todo") ? "noticetodo" : n.has("tag") ? "link" : "";
            if (type.isEmpty() || type.equals("noticetodo") && g.done.contains(me + "|" + id)) continue;
            tags.add(StubServer.map("type", type, "title1", i == 0 ? "群公告" : s(n, n.has("todo") ? "todo" : "tag"), "title2", s(n, "notice"),
                    "gnid", id, "aiuserid", "", "aiusername", "", "url", StubServer.address() + NOTICES + g.id + "/" + id,
                    "newpage", n.has("newpage") ? n.get("newpage").getAsInt() : 0, "pagepercent", s(n, "pagepercent")));
        }
        Map<String, Object> r = res(1, "", tags);
        r.put("video", StubServer.map("firstimage", "", "videourl", "", "url", ""));
        return r;
    }

    /** Takes a message (or a recall, contenttype 5 with the message's id) before the socket sends it: gives it its id. */
    private static Map<String, Object> upload(Store store, World w, Store.User u, Map<String, String> p) {
        String to = p("to_client_id", p);
        int type = toInt(p("contenttype", p));
        if (!knows(store, to) && !w.groups.containsKey(to)) return res(0, "接收者不存在", null);
        if (type == 1 && p("content", p).isEmpty()) return res(0, "内容不能为空", null);
        String id = type == 5 ? p("id", p) : "m" + (w.nextId++);
        if (type == 5) {
            Msg old = find(w, id);
            if (old == null || !old.from.equals(u.id)) return res(0, "消息不存在", null);
        }
        String url = "";
        if (!p("img:filename", p).isEmpty()) { // the file part (picture, voice, video, file): kept and served
            try {
                String name = FILES + id + "/" + p("img:filename", p).replaceAll("[^\\w.\\-]", "_");
                w.files.put(name, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(p("img", p))));
                url = StubServer.address() + name;
            } catch (java.io.IOException e) {
                return res(0, "上传失败", null);
            }
        } else if (type == 2 || type == 3 || type == 10 || type == 11 && p("extjson", p).isEmpty()) { // a file in the cloud: its address in extjson
            return res(0, "请选择文件", null);
        }
        Map<String, Object> r = res(1, "", null);
        r.putAll(StubServer.map("id", id, "clientmsgid", p("clientmsgid", p), "url_link", "", "url_title", "", "url_dec", "",
                "url_img", "", "links", p("links", p), "imgurl", p("imgurl", p), "extjson", p("extjson", p),
                "filepath", p("filepath", p), "url", url, "audioUrl", type == 2 ? url : ""));
        return r;
    }

    private static Msg find(World w, String id) {
        for (Msg m : w.messages) if (m.id.equals(id)) return m;
        return null;
    }

    /** tab:new: what came after gettime (none given: the latest 20); tab:lists: the 20 before it (both mark a group's listed messages read); .json lists: page pageindex, newest first. */
    private static Map<String, Object> history(Store store, World w, String me, Map<String, String> p, String tab) {
        String sid = p("sid", p);
        long time = toLong(p("gettime", p));
        List<Map<String, Object>> list = new ArrayList<>();
        List<Msg> mine = new ArrayList<>();
        for (Msg m : w.messages) if (sid.equals(sessionOf(w, m, me))) mine.add(m);
        List<Msg> page;
        if (tab.equals("tab:new")) {
            page = new ArrayList<>();
            for (Msg m : mine) if (m.ctime > time) page.add(m);
            if (time == 0) page = page.subList(Math.max(0, page.size() - 20), page.size()); // a room's first poll: its latest 20
        } else if (tab.equals("tab:lists")) {
            int end = 0;
            while (end < mine.size() && (time == 0 || mine.get(end).ctime < time)) end++;
            page = mine.subList(Math.max(0, end - 20), end);
        } else {
            int index = Math.max(1, toInt(p("pageindex", p)));
            int end = Math.max(0, mine.size() - (index - 1) * 20);
            page = mine.subList(Math.max(0, end - 20), end);
        }
        long lasttime = time;
        for (Msg m : page) {
            Map<String, Object> f = new LinkedHashMap<>(m.frame);
            f.put("senssionId", sid);
            f.put("isRead", (m.from.equals(me) ? !m.readBy.isEmpty() : m.readBy.contains(me)) ? 1 : 0);
            if (m.sessionType == 2 && !tab.isEmpty() && !m.from.equals(me)) m.readBy.add(me); // the room loads a group's messages: the user reads them
            list.add(f);
            lasttime = tab.equals("tab:lists") ? Math.min(lasttime == 0 ? m.ctime : lasttime, m.ctime) : Math.max(lasttime, m.ctime);
        }
        Map<String, Object> r = res(list.isEmpty() ? 2 : 1, "", list);
        r.put("lasttime", String.valueOf(lasttime));
        return r;
    }

    // ---- the socket's side ----

    /** A user of the store or a doctor of the seed (chat_world.json, or home_first.json: home's 联系医生). */
    static boolean knows(Store store, String id) {
        return store.byId(id) != null || world(store).doctors.containsKey(id) || HomeRoutes.doctor(id) != null;
    }

    /** Keeps what a say / send_to_group frame (the app's names) carries, in ChatEntity's names; a recall replaces its message. */
    static Msg say(Store store, String me, JsonObject f) {
        World w = world(store);
        synchronized (w) {
            String id = s(f, "id"), to = s(f, "touserid");
            int sessionType = toInt(s(f, "sessiontype")), type = toInt(s(f, "contenttype"));
            if (sessionType == 2 ? !w.groups.containsKey(to) || !w.groups.get(to).members.contains(me) : !knows(store, to)) return null;
            Msg old = find(w, id);
            if (old != null && !old.from.equals(me)) return null;
            if (old != null && type != 5) return old; // a resend: already kept
            long now = Math.max(System.currentTimeMillis(), w.messages.isEmpty() ? 0 : w.messages.get(w.messages.size() - 1).ctime + 1); // no two share a ctime
            Msg m = new Msg(id, me, to, sessionType, old != null ? old.ctime : now);
            String[][] names = {{"type", "type"}, {"messageId", "id"}, {"fromUser", ""}, {"fromUserName", "fromusername"},
                    {"toUser", "touserid"}, {"toUserName", "tousername"}, {"content", "content"}, {"contentType", "contenttype"},
                    {"sessionType", "sessiontype"}, {"ctime", ""}, {"resouceurl", "resouceurl"}, {"audioUrl", "resouceurl"},
                    {"audioDuration", "audio_length"}, {"extend", "extend"}, {"extjson", "extjson"}, {"links", "links"},
                    {"imageUrl", "imgurl"}, {"userImageUrl", "from_client_header"}, {"url_link", "url_link"},
                    {"url_title", "url_title"}, {"url_dec", "url_dec"}, {"url_img", "url_img"}};
            for (String[] n : names) m.frame.put(n[0], s(f, n[1]));
            m.frame.put("fromUser", me);
            m.frame.put("contentType", type);
            m.frame.put("sessionType", sessionType);
            m.frame.put("ctime", m.ctime);
            if (sessionType == 2) m.frame.put("toUserName", w.groups.get(to).name);
            if (old != null) w.messages.set(w.messages.indexOf(old), m); else w.messages.add(m);
            return m;
        }
    }

    /** Who gets a message: the other side, or the group's other members (a muted session still gets it). */
    static List<String> receivers(Store store, Msg m) {
        if (m.sessionType != 2) return Collections.singletonList(m.to);
        List<String> list = new ArrayList<>(members(store, m.to));
        list.remove(m.from);
        return list;
    }

    static List<String> members(Store store, String gid) {
        World w = world(store);
        synchronized (w) {
            Group g = w.groups.get(gid);
            return g == null ? new ArrayList<>() : new ArrayList<>(g.members);
        }
    }

    /** Marks the messages read by this user; answers, per sender, the ids to tell that sender. */
    static Map<String, List<String>> read(Store store, String me, String ids) {
        World w = world(store);
        Map<String, List<String>> bySender = new HashMap<>();
        synchronized (w) {
            for (String id : ids.split(",")) {
                Msg m = find(w, id.trim());
                if (m == null || m.from.equals(me) || sessionOf(w, m, me) == null || !m.readBy.add(me)) continue;
                bySender.computeIfAbsent(m.from, k -> new ArrayList<>()).add(m.id);
            }
        }
        return bySender;
    }

    static void changeGroup(Store store, String type, String me, String gid) {
        World w = world(store);
        synchronized (w) {
            Group g = w.groups.get(gid);
            if (g == null) return;
            if (type.equals("leavegroup")) g.members.remove(me);
            if (type.equals("joingroup") && !g.members.contains(me)) g.members.add(me);
            if (type.equals("rmgroup") && g.owner.equals(me)) w.groups.remove(gid);
        }
    }

    // ---- groups ----

    private static Object group(Store store, World w, String me, String tab, Map<String, String> p) {
        String gid = p("gid", p).isEmpty() ? p("groupid", p).isEmpty() ? p("groupId", p) : p("groupid", p) : p("gid", p);
        Group g = w.groups.get(gid);
        if (g != null && g.hall && !g.members.contains(me)) g.members.add(me); // entering the outpatient hall's group joins it
        if (g == null || !g.members.contains(me)) return res(0, "您不在该群中", null);
        switch (tab) {
            case "tab:groupusers": {
                Map<String, Object> r = res(1, "", members(store, w, g, ""));
                r.putAll(StubServer.map("isowner", g.owner.equals(me) ? 1 : 0, "notice", g.notices.isEmpty() ? "" : s(g.notices.get(0), "notice"),
                        "usernum", g.members.size(), "isreceive", w.muted.contains(me + "|" + gid) ? 2 : 1,
                        "istop", w.pinned.contains(me + "|" + gid) ? 1 : 2));
                return r;
            }
            case "tab:groupusersearch": return res(1, "", members(store, w, g, p("keywords", p)));
            case "tab:getgroupowner": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : g.members) {
                    if (!w.doctors.containsKey(id)) continue;
                    JsonObject d = w.doctors.get(id);
                    list.add(StubServer.map("id", id, "fullname", s(d, "fullname"), "avatar", s(d, "avatar"),
                            "doctor_department", s(d, "doctor_department"), "doctor_positional", s(d, "doctor_positional"), "hasmsglog", 1));
                }
                return res(1, "", list);
            }
            case "tab:gettodonotice": { // the check-in button opens the first to-do the user has not done
                String todo = "";
                for (int i = g.notices.size(); i > 0; i--) if (g.notices.get(i - 1).has("todo") && !g.done.contains(me + "|" + i)) todo = String.valueOf(i);
                return res(1, "", StubServer.map("hassignin", todo.isEmpty() ? 0 : 1, "signinurl", todo.isEmpty() ? "" : StubServer.address() + NOTICES + gid + "/" + todo,
                        "hasad", 0, "adimgurl", "", "adtourl", ""));
            }
            case "tab:settodo": {
                String id = p("id", p);
                int i = toInt(id);
                if (i < 1 || i > g.notices.size() || !g.notices.get(i - 1).has("todo") || !g.done.add(me + "|" + id)) return res(0, "待办不存在或已完成", null);
                Map<String, Object> r = res(1, "已处理，请查看公告", null);
                r.put("url", StubServer.address() + NOTICES + gid + "/" + id);
                return r;
            }
            case "tab:list": { // the list is what a member reads: each listed notice counts this member as a reader
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < g.notices.size(); i++) {
                    JsonObject n = g.notices.get(i);
                    g.read.add(me + "|" + (i + 1));
                    int readers = 0;
                    for (String m : g.members) if (g.read.contains(m + "|" + (i + 1))) readers++;
                    list.add(StubServer.map("ctime", s(n, "ctime"), "fullname", s(n, "fullname"), "notice", s(n, "notice"),
                            "readnum", readers, "noreadnum", g.members.size() - readers, "url", StubServer.address() + NOTICES + gid + "/" + (i + 1),
                            "readurl", "", "unreadurl", ""));
                }
                return res(1, "", list);
            }
            case "tab:getnickname": {
                String nick = g.nicknames.getOrDefault(me, name(store, w, me));
                return res(1, "", StubServer.map("nickname", nick, "fullnickname", nick, "truenickname", name(store, w, me),
                        "isnicknameshow", g.nicknameShow.getOrDefault(me, "1")));
            }
            case "tab:setnickname":
                if (p("nickname", p).isEmpty()) return res(0, "昵称不能为空", null);
                g.nicknames.put(me, p("nickname", p));
                return res(1, "修改成功", null);
            case "tab:setnicknameshow": g.nicknameShow.put(me, p("setnicknameshow", p)); return res(1, "设置成功", null);
            case "tab:managerlist": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : g.members) if (!id.equals(me)) list.add(StubServer.map("userid", id, "fullname", name(store, w, id)));
                return res(1, "", list);
            }
            case "tab:doctor_contract_info": {
                JsonObject d = w.doctors.get(p("user_id", p));
                if (d == null) return res(0, "不是医生", null);
                return StubServer.map("res", "1", "msg", "", "data", StubServer.map("doctor_name", s(d, "fullname"),
                        "doctor_avatar", s(d, "avatar"), "doctor_department", s(d, "doctor_department"),
                        "doctor_positional", s(d, "doctor_positional"), "top_group_title", s(d, "top_group_title"),
                        "doctor_organization_prefix", s(d, "doctor_organization_prefix"), "doctor_qrcode", HomeRoutes.qrcode(s(d, "code"))));
            }
            case "tab:withusermsg": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Msg m : w.messages) {
                    if (m.to.equals(gid) && m.from.equals(p("docid", p))) {
                        list.add(StubServer.map("content", m.frame.get("content"), "from_client_header", m.frame.get("userImageUrl"),
                                "fromusername", m.frame.get("fromUserName"), "time", String.valueOf(m.ctime)));
                    }
                }
                for (JsonObject n : g.notices) {
                    if (p("docid", p).equals(g.owner)) list.add(StubServer.map("content", s(n, "notice"), "from_client_header", "",
                            "fromusername", s(n, "fullname"), "time", s(n, "ctime")));
                }
                return res(1, "", list);
            }
            case "tab:outgroup": g.members.remove(me); return res(1, "已退出", null);
            case "tab:rmgroup":
                if (!g.owner.equals(me)) return res(0, "只有群主可以解散群", null);
                w.groups.remove(gid);
                return res(1, "已解散", null);
            default: return res(0, "no such tab", null);
        }
    }

    private static List<Map<String, Object>> members(Store store, World w, Group g, String keywords) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : g.members) {
            String name = name(store, w, id);
            if (!name.contains(keywords) && !g.nicknames.getOrDefault(id, "").contains(keywords)) continue;
            JsonObject d = w.doctors.get(id);
            list.add(StubServer.map("id", id, "name", name, "nickName", g.nicknames.getOrDefault(id, name), "header", avatar(store, w, id),
                    "groupId", g.id, "role", d != null ? 1 : 0, "managetype", id.equals(g.owner) ? 1 : 0,
                    "job", d != null ? s(d, "doctor_positional") : ""));
        }
        return list;
    }

    /** A notice's page (a to-do's, a tag's link): GID/ID. */
    private static StubServer.Reply noticePage(World w, String gidAndId) {
        String[] parts = gidAndId.split("/");
        Group g = w.groups.get(parts[0]);
        int i = parts.length < 2 ? 0 : toInt(parts[1]);
        if (g == null || i < 1 || i > g.notices.size()) return new StubServer.Reply(404, "");
        JsonObject n = g.notices.get(i - 1);
        return page(g.name, s(n, "notice"), s(n, "fullname") + " " + s(n, "ctime"));
    }

    /** A done service (an appointment checked in): a service evaluation (api_asks appType 2) whose row opens its page. */
    static void evaluate(Store store, Store.User u, Map<String, Object> a) {
        store.notify(u, Store.MSG_SERVICE, "您已在" + a.get("hospital_name") + "就诊（" + a.get("dept_name") + " " + a.get("doctor_name") + "，"
                + a.get("register_date") + "），请对本次服务进行评价");
        World w = world(store);
        synchronized (w) {
            w.evaluations.add(store.messages(u, Store.MSG_SERVICE, 1, 1).get(0).id);
        }
    }

    /** The rows of api_asks (HomeRoutes): a service evaluation's urlwap names its page. */
    static void evaluationPages(Store store, List<Map<String, Object>> rows) {
        World w = world(store);
        synchronized (w) {
            for (Map<String, Object> row : rows) if (w.evaluations.contains(row.get("id"))) row.put("urlwap", EVALUATIONS + row.get("user_id") + "/" + row.get("id"));
        }
    }

    /** The page of a service evaluation: UID, message id. */
    private static StubServer.Reply evaluationPage(Store store, String[] uidAndId) {
        Store.User u = store.byId(uidAndId[0]);
        for (Store.Message m : u == null || uidAndId.length < 2 ? new ArrayList<Store.Message>() : u.messages) {
            if (m.id.equals(uidAndId[1]) && m.type == Store.MSG_SERVICE) return page("服务评价", m.content, m.addtime);
        }
        return new StubServer.Reply(404, "");
    }

    private static StubServer.Reply page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<h3>" + title + "</h3>");
        for (String line : lines) html.append("<p>").append(line).append("</p>");
        return StubServer.page(title, html.toString());
    }

    /** The home page's outpatient hall (2/first data.hall[], OutpatientBean): the hall groups with their latest messages. */
    static List<Map<String, Object>> hall(Store store, String me) {
        World w = world(store);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (w) {
            for (Group g : w.groups.values()) {
                if (!g.hall) continue;
                List<Map<String, Object>> messages = new ArrayList<>();
                for (Msg m : w.messages) {
                    if (m.to.equals(g.id)) messages.add(0, StubServer.map("avatar", m.frame.get("userImageUrl"), "content", m.frame.get("content")));
                }
                list.add(StubServer.map("groupid", g.id, "groupname", g.name, "isexist", g.members.contains(me) ? 1 : 0, "special", 0,
                        "noexistnotice", g.hallNotice, "jumpurl", "", "messages", messages.subList(0, Math.min(10, messages.size()))));
            }
        }
        return list;
    }

    /** A group code (clipboard LCAPPGROUP:code or the home hall) joins the user to the group. */
    private static Map<String, Object> join(Store store, World w, String me, String code) {
        for (Group g : w.groups.values()) {
            if (!g.code.equals(code)) continue;
            if (!g.members.contains(me)) g.members.add(me);
            return res(1, "", StubServer.map("uid", g.id, "userName", g.name, "sessiontype", 2));
        }
        return res(0, "群不存在", null);
    }

    /** System notices (api_asks): the ids come as a JSON array text. */
    private static Map<String, Object> deleteNotice(Store.User u, String ids) {
        int before = u.messages.size();
        try {
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) u.messages.removeIf(m -> m.id.equals(id.getAsString()));
        } catch (RuntimeException e) {
            u.messages.removeIf(m -> m.id.equals(ids));
        }
        boolean done = u.messages.size() < before;
        return StubServer.map("statusCode", done ? 1 : 0, "msg", done ? "删除成功" : "消息不存在");
    }

    // ---- helpers ----

    private static String mime(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    private static Map<String, Object> res(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }

    private static String p(String name, Map<String, String> p) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
