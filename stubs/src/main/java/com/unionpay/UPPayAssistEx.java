// Stand-in for the UnionPay plugin (com.unionpay): a plain stand-in with no payment service. startPay opens
// UPPayResultActivity, which hands back "pay_result" = "cancel" unless a test set the next result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the plugin's result comes back with. */
    public static final int REQUEST_CODE = 10;
    public static final int PLUGIN_VALID = 0;

    private static String nextResult;

    /** For tests only: the "pay_result" of the next payment ("success", "fail" or "cancel"). */
    public static synchronized void answerNextForTest(String payResult) {
        nextResult = payResult;
    }

    static synchronized String takeResult() {
        String r = nextResult != null ? nextResult : "cancel";
        nextResult = null;
        return r;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class)
                .putExtra("tn", orderInfo).putExtra("mode", mode), REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
