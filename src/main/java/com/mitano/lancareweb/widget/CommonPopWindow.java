/*
 * Builds a focusable, wrap-content PopupWindow through a builder. build inflates the layout given
 * to setView, creates the popup and at once passes the popup, its content view and the layout id
 * to the listener so the caller can wire up child views. showAsDown then anchors the popup below a
 * view. setView must be called before build, because otherwise the layout id is 0.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout: newBuilder().setView(layout).setViewOnClickListener(l)
 * .build(context).showAsDown(anchor). The listener gets the popup and its view to wire up.
 */
public class CommonPopWindow {
    private final PopupWindow mPopupWindow;

    public interface ViewClickListener {
        void getChildView(PopupWindow mPopupWindow, View view, int layoutResId);
    }

    private CommonPopWindow(Context context, Builder builder) {
        View contentView = LayoutInflater.from(context).inflate(builder.layoutResId, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside touch lets a tap outside dismiss the
        // popup, without painting any fill of its own.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        if (builder.listener != null) {
            // Runs during build, before the popup is shown; the listener can keep the PopupWindow
            // reference to dismiss it from a click.
            builder.listener.getChildView(mPopupWindow, contentView, builder.layoutResId);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Shows the popup just below the anchor view. */
    public CommonPopWindow showAsDown(View anchor) {
        // Returns this so the call can be chained after build and the wrapper kept for dismiss.
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public static class Builder {
        private int layoutResId;
        private ViewClickListener listener;

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setViewOnClickListener(ViewClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopWindow build(Context context) {
            return new CommonPopWindow(context, this);
        }
    }
}
