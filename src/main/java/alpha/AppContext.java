package alpha;

import android.os.Handler;
import android.os.Looper;

/**
 * SDK-wide execution context: GATT, serial and Wi-Fi work is posted to this handler (main looper).
 */
public final class AppContext {
    public final Handler handler = new Handler(Looper.getMainLooper());
}
