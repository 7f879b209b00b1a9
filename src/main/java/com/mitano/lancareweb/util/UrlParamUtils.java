/*
 * Collects parameters from colon segments in the path and from the query string into one map; when
 * a name repeats, the query value wins because it is read later.
 */
package com.mitano.lancareweb.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 取网址里的参数（?a=1&b=2 以及 /a:1/b:2 两种写法）
 */
public class UrlParamUtils {

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        for (String seg : path.split("/")) {
            int colon = seg.indexOf(':');
            // The "http" check skips the scheme segment such as "https:"; a colon at index 0 is
            // skipped as well, since the name would be empty.
            if (colon > 0 && !seg.startsWith("http")) {
                map.put(seg.substring(0, colon), Uri.decode(seg.substring(colon + 1)));
            }
        }
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    map.put(pair, "");
                }
            }
        }
        return map;
    }
}
