// Stand-in for the QN SDK logger: writes to logcat and the log listener.
package sdk.core.base.util;

import android.util.Log;

import com.qingniu.qnble.utils.QNExternalLogManager;

public class SdkLogger {
    public static void info(String tag, String msg) {
        QNExternalLogManager.out(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        QNExternalLogManager.out(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String... msg) {
        QNExternalLogManager.out(Log.DEBUG, tag, String.join("", msg));
    }

    public static void log(String tag, String msg) {
        QNExternalLogManager.out(Log.DEBUG, tag, msg);
    }
}
