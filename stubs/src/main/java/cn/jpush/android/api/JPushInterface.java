// Stand-in for JPush (cn.jpush.android): a plain stand-in; the device is never registered for push.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Empty, as JPush answers before the device has registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
