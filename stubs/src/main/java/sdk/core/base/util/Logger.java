// Stand-in for the QN SDK logger: writes to logcat and the log listener.
package sdk.core.base.util;

import android.util.Log;

import com.qingniu.qnble.utils.QNExternalLogManager;

public class Logger {
    public static void info(String msg) {
        QNExternalLogManager.out(Log.INFO, "QNBleApi", msg);
    }

    public static void info(String tag, String msg) {
        QNExternalLogManager.out(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        QNExternalLogManager.out(Log.ERROR, tag, msg);
    }

    public static void debug(String tag, String msg) {
        QNExternalLogManager.out(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        QNExternalLogManager.out(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg) {
        QNExternalLogManager.out(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        QNExternalLogManager.out(Log.INFO, tag, msg);
    }
}
