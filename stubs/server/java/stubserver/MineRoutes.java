// Stands in for the app's backend server: the mine tab, settings, addresses, feedback and the other logins, answered from the store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

final class MineRoutes {

    /** The mine tab's menu groups (MoreBean: cname + list of MenuEntity), from data/mine_menus.json. */
    private static JsonElement menus;

    private MineRoutes() {
    }

    static boolean handles(String path) {
        return path.equals("2/api_members_mycenter");
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (u == null) return result(0, "登录已过期，请重新登录", null);
        return result(1, "", menus());
    }

    /** Links that name a page of this server ({MAIN_URL}) point at the address the app was given. */
    private static synchronized JsonElement menus() {
        if (menus == null) {
            String main = System.getProperty("lancare.server", "http://127.0.0.1:8089/");
            menus = JsonParser.parseString(Store.seed("mine_menus.json").toString().replace("{MAIN_URL}", main));
        }
        return menus;
    }

    static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }
}
