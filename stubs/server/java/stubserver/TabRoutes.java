// Stands in for the app's backend server: endpoints the main tabs call beyond their first loads, answered from the store.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TabRoutes {

    private static final String PREFIX = "2/";
    /** What each user did in the app (Utils.recordPoint): module ids in the order they came. */
    private static final Map<Store.User, List<String>> ACTIONS = new HashMap<>();

    private TabRoutes() {
    }

    static boolean handles(String path) {
        return path.equals(PREFIX + "users_action_statistics");
    }

    /** The answer to a path handles() took; the user comes from uid or the session cookie. */
    static Map<String, Object> route(Store store, String path, Map<String, String> p, String session) {
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (u == null) return StubServer.map("res", 0, "msg", "请先登录", "data", null);
        return recordAction(u, p.get("module_id"));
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
