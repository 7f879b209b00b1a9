// Stand-in for the QN SDK logger: writes to logcat and the log listener.
package sdk.internal.common.util;

import android.util.Log;

import com.qingniu.qnble.utils.QNExternalLogManager;

public class SdkLog {
    public static void info(String tag, String msg) {
        QNExternalLogManager.out(Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        QNExternalLogManager.out(Log.DEBUG, tag, msg);
    }
}
