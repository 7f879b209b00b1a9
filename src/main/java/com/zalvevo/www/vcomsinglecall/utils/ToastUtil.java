/*
 * Shows short toasts one at a time through one shared Toast; each new message cancels the previous
 * toast before a fresh one is built.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.widget.Toast;

/**
 * 描述:Toast工具类
 */
public class ToastUtil {
    private static Toast toast;

    /**
     * 描述: 展示时间短的toast
     *
     * @param text 展示的文字
     */
    public static void show(CharSequence text) {
        // A null text is ignored, leaving any current toast as it is.
        if (text == null) return;
        if (toast == null) {
            toast = Toast.makeText(AppUtil.getApp(), "", Toast.LENGTH_SHORT);
            toast.setText(text);
        } else {
            // Cancelling first makes the new message replace the old one on screen.
            cancle();
            toast = Toast.makeText(AppUtil.getApp(), "", Toast.LENGTH_SHORT);
            toast.setText(text);
        }
        toast.show();
    }


    /**
     * 描述: 取消Toast
     */
    public static void cancle() {
        if (toast != null) toast.cancel();
    }

}
