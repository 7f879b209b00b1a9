// Stands in for the app's backend server: the home and messages tabs (home page sections, menus, headlines, coupons, clinics, archives lists), answered from the store.
package stubserver;

import java.util.Map;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static boolean handles(String path) {
        return false;
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        return null;
    }
}
