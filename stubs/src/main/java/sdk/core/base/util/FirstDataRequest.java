// Stand-in for the QN licence/registration server client: the server always refuses.
package sdk.core.base.util;

import java.io.IOException;

/**
 * There is no licence server for this SDK here; like a licence server stand-in it refuses every
 * request.
 */
public class FirstDataRequest {
    public static String fetch(String appId) throws IOException {
        throw new IOException("licence server refused appId " + appId);
    }

    public static boolean registerDevice(String appId, String mac, String modelId) {
        return false;
    }
}
