/*
 * Asks the user to confirm a phone call. The dialog shows the R.string.phone text and sends each
 * of its two buttons to the matching CallListener method, while show and onDestory open and close
 * it.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mitano.lancareweb.R;

/**
 * 拨打客服电话确认框
 */
public class CallDialog {

    /** 确认 / 取消 */
    public interface CallListener {
        void confirm();

        void cancel();
    }

    private final AlertDialog dialog;

    public CallDialog(Activity activity, final CallListener listener) {
        // Built once in the constructor, so the activity and listener stay captured for the
        // dialog's lifetime; listener must be non-null or a button tap throws
        // NullPointerException.
        dialog = new AlertDialog.Builder(activity).setTitle("拨打电话")
                .setMessage(activity.getString(R.string.phone))
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // AlertDialog closes itself after a button's onClick, so the listener does
                        // not need to dismiss it.
                        listener.confirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.cancel();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /** 页面销毁时关闭 */
    public void onDestory() {
        // Does nothing when the dialog is not showing, so it can be called whether or not show()
        // ran.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
