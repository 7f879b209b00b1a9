// Stands in for the app's backend server: health measurements (scales, blood pressure and sugar uploads, bands), answered from the store.
package stubserver;

import java.util.Map;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static boolean handles(String path) {
        return false;
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        return null;
    }
}
