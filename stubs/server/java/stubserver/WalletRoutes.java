// Stands in for the app's backend server: the wallet, payments and the mall (finance, scan to pay, recharge orders, goods), answered from the store.
package stubserver;

import java.util.Map;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static boolean handles(String path) {
        return false;
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        return null;
    }
}
