/*
 * A Dialog set up in its private constructor as a bottom sheet: no title, a transparent window
 * background, bottom gravity, and a window that is full width and as tall as its content. Only the
 * Builder creates one. The cancelable flag controls both the back key and taps outside the sheet.
 */
package com.mitano.lancareweb.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows its content view along the bottom of the screen, full width:
 * new BottomSheet.Builder(context).contentView(view).build().show().
 */
public class BottomSheet extends Dialog {

    /**
     * requestWindowFeature has to come before setContentView, because the platform rejects feature
     * requests once content has been added.
     */
    private BottomSheet(Context context, View contentView, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the dialog's default frame, so the content view's
            // own background reaches the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The changed width and height take effect only when passed back through
            // setAttributes.
            window.setAttributes(lp);
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        /**
         * Defaults to true, so the sheet closes on back or an outside tap unless cancelable(false)
         * is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog from the current settings.
         */
        public BottomSheet build() {
            return new BottomSheet(context, contentView, cancelable);
        }
    }
}
