// Stand-in for the QN SDK scan manager: the app id the scanner works for.
package com.qingniu.qnble.scanner;

public class BleScanManager {
    public static String NOW_APP_ID = "";

    /** Only the maker's own Renpho app id gets quiet logging; this app is not it. */
    public static boolean isRenphoAppId() {
        return "renpho".equalsIgnoreCase(NOW_APP_ID);
    }
}
