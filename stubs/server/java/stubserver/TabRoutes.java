// Stands in for the app's backend server: endpoints the main tabs call beyond their first loads, answered from the store.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TabRoutes {

    private static final String PREFIX = "2/";
    /** The mall (YouZhanMallActivity): the user's shop profile, sent only with the session cookie. */
    private static final String YOUZAN = "zalvevo/device/common/api/v1.0/getYouzanOpenid";
    /** What each user did in the app (Utils.recordPoint): module ids in the order they came. */
    static final Map<Store.User, List<String>> ACTIONS = new HashMap<>();

    private TabRoutes() {
    }

    static boolean handles(String path) {
        return path.equals(PREFIX + "users_action_statistics") || path.equals(YOUZAN);
    }

    /** The answer to a path handles() took; the user comes from uid or the session cookie. */
    static Map<String, Object> route(Store store, String path, Map<String, String> p, String session) {
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (u == null) return StubServer.map("res", 0, "msg", "请先登录", "data", null);
        if (path.equals(YOUZAN)) return shopProfile(u);
        return recordAction(u, p.get("module_id"));
    }

    /** The shop knows the user by an open id derived from the account; the name falls back to the mobile. */
    private static Map<String, Object> shopProfile(Store.User u) {
        Map<String, Object> info = StubServer.map("openId", "lancare" + u.id, "avatar", u.avatar, "extra", u.mobile,
                "nickName", u.fullname.isEmpty() ? u.mobile : u.fullname, "gender", u.gender);
        return StubServer.map("res", 1, "msg", "", "data", info);
    }

    /** Keeps the action (point_source 2: the app) and answers how often this user did it. */
    private static Map<String, Object> recordAction(Store.User u, String module) {
        if (module == null || module.isEmpty()) return StubServer.map("res", 0, "msg", "缺少 module_id", "data", null);
        int times = 0;
        synchronized (ACTIONS) {
            List<String> done = ACTIONS.computeIfAbsent(u, k -> new ArrayList<>());
            done.add(module);
            for (String m : done) {
                if (m.equals(module)) times++;
            }
        }
        return StubServer.map("res", 1, "msg", "", "data", times);
    }
}
