// Stands in for the app's backend server: the home and messages tabs (home page sections, menus, headlines, coupons, clinics, archives lists), answered from the store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    private static final Gson GSON = new Gson();
    /** Menu entries (seed home_menus.json), loaded at first use; each: id, name, link, alias, img, icons, order, group, home, more. */
    private static List<Map<String, Object>> menus;

    private HomeRoutes() {
    }

    static boolean handles(String path) {
        switch (path) {
            case "2/first":
            case "2/nine_gridv2":
            case "2/api_asks/tab:asks":
            case "2/api_asks/tab:read":
                return true;
            default:
                return false;
        }
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        switch (path) {
            case "2/api_asks/tab:asks":
                return messages(store, u, p);
            case "2/api_asks/tab:read":
                boolean done = u != null && store.markRead(u, param(p, "id"));
                return StubServer.map("statusCode", done ? 1 : 0, "res", done ? 1 : 0, "msg", done ? "已读" : "消息不存在");
            default:
                break;
        }
        if (u == null) return result(0, "登录已过期，请重新登录", null);
        if (path.equals("2/nine_gridv2")) return result(1, "", more(store, u));
        return result(1, "", home(store, u));
    }

    // ---- home page ----

    private static Map<String, Object> home(Store store, Store.User u) {
        Map<String, Object> userinfo = StubServer.map("id", u.id, "fullname", u.fullname, "userName", u.username, "mobile", u.mobile,
                "gender", u.gender, "avatar", u.avatar, "cityName", "", "rank", "1", "level", "1", "mealleftday", "0",
                "mealtitle", "", "active_score_return", 0);
        return StubServer.map("userinfo", userinfo, "familyDoctor", null, "doctorlist", StubServer.map("list", new ArrayList<>()),
                "hall", new ArrayList<>(), "unsigned_user", 0, "serviceUrl", new ArrayList<>(), "menu", menu(store, u, "home"),
                "banner", new ArrayList<>(), "headline", null, "consult", new ArrayList<>(), "goods", new ArrayList<>(),
                "knowledges", new ArrayList<>(), "articles", null, "is_selfcontract", 0, "is_activity", 0,
                "activitylist", new ArrayList<>());
    }

    /** The more-menus (MoreBean): the entries flagged more, one group for each group name, in seed order. */
    private static List<Map<String, Object>> more(Store store, Store.User u) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> m : menu(store, u, "more")) {
            groups.computeIfAbsent((String) m.get("group"), k -> new ArrayList<>()).add(m);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            list.add(StubServer.map("cname", g.getKey(), "list", g.getValue()));
        }
        return list;
    }

    /** The menu entries flagged on (home or more), links with a path resolved against the server, perfect for this user. */
    private static List<Map<String, Object>> menu(Store store, Store.User u, String on) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (HomeRoutes.class) {
            if (menus == null) menus = load("home_menus.json", "menu");
            for (Map<String, Object> m : menus) {
                if (!Boolean.TRUE.equals(m.get(on))) continue;
                Map<String, Object> entry = new LinkedHashMap<>(m);
                String link = (String) m.get("link");
                if (link.contains("/") && !link.matches("^[a-z]+:.*")) entry.put("link", store.url + link);
                entry.put("order", ((Number) m.get("order")).intValue());
                entry.put("perfect", u.fullname.isEmpty() || u.idCard.isEmpty() ? "0" : "1");
                list.add(entry);
            }
        }
        return list;
    }

    // ---- messages tab ----

    /** statusCode 1, data = the page of messages of appType (1 consult, 2 service, 3 system), unreadnum = all unread. */
    private static Map<String, Object> messages(Store store, Store.User u, Map<String, String> p) {
        if (u == null) return StubServer.map("statusCode", 0, "msg", "用户不存在", "data", new ArrayList<>(), "unreadnum", 0);
        int type = toInt(param(p, "appType"), Store.MSG_SYSTEM);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Message m : store.messages(u, type, toInt(param(p, "pageIndex"), 1), toInt(param(p, "pageCount"), 10))) {
            list.add(StubServer.map("id", m.id, "content", m.content, "addtime", m.addtime, "isread", m.isread, "helpertype", "alert",
                    "fullname", "系统通知", "avatar", "", "urlwap", "", "user_id", u.id, "new_num", 0, "data", 0, "spaceid", ""));
        }
        return StubServer.map("statusCode", 1, "msg", "", "data", list, "unreadnum", store.unread(u));
    }

    // ---- helpers ----

    /** A list of objects from a seed file's member. */
    private static List<Map<String, Object>> load(String file, String member) {
        JsonElement seed = Store.seed(file).getAsJsonObject().get(member);
        return GSON.fromJson(seed, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
