/*
 * Thin fluent wrapper over AlertDialog.Builder: each method sets one part and returns the same
 * Builder, and create() builds the dialog without showing it.
 */
package com.mitano.lancareweb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框：标题、内容、确定 / 取消
 */
public class CDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder message(String message) {
            builder.setMessage(message);
            return this;
        }

        /** 只关闭弹框的取消按钮 */
        public Builder cancel(String text) {
            // A null listener makes the button only dismiss the dialog. cancel and
            // setOnCancelListener both set the negative button, so the last call wins.
            builder.setNegativeButton(text, null);
            return this;
        }

        public Builder setOnConfirmListener(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setOnCancelListener(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog create() {
            // Each call builds a new dialog from the current settings; the caller must still call
            // show() on it.
            return builder.create();
        }
    }
}
