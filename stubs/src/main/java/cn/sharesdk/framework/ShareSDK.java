// Stand-in for ShareSDK (cn.sharesdk.framework): gives the platform of a name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name) {
            };
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
