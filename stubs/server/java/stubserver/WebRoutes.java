// Stands in for the app's backend server: web screens, bridge uploads, updates and video calls, answered from the store.
package stubserver;

import java.util.Map;

final class WebRoutes {

    private WebRoutes() {
    }

    static boolean handles(String path) {
        return false;
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        return null;
    }
}
