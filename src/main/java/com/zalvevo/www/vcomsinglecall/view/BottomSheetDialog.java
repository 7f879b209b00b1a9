/*
 * A chained builder for a full-width list at the bottom of the screen. init must be called first,
 * since it creates the dialog and the layout that the other methods use. Each addSheetItem appends
 * a text row that, when tapped, closes the dialog and passes the row's 1-based number to its
 * listener. show displays the dialog.
 */
package com.zalvevo.www.vcomsinglecall.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项列表，点击一项后关闭并回调该项序号（从1开始）
 */
public class BottomSheetDialog {

    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mSheetLayout;

    public BottomSheetDialog(Context context) {
        this.mContext = context;
    }

    public BottomSheetDialog init() {
        mSheetLayout = new LinearLayout(mContext);
        mSheetLayout.setOrientation(LinearLayout.VERTICAL);
        mSheetLayout.setBackgroundColor(Color.WHITE);
        mDialog = new Dialog(mContext);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mSheetLayout);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with height fitting the items, so the sheet hugs the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomSheetDialog addSheetItem(String strItem, final OnSheetItemClickListener listener) {
        // Fixed when the item is added: the first item is 1 and the third is 3. Adding more items
        // later does not change it.
        final int which = mSheetLayout.getChildCount() + 1;
        TextView textView = new TextView(mContext);
        textView.setText(strItem);
        // setTextSize with a single argument takes sp units.
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels; with a density of 2.0 the padding is 32 px on each side.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(v -> {
            // The dialog closes before the listener runs, so a listener that shows new UI does so
            // with this sheet already dismissed.
            mDialog.dismiss();
            listener.onClick(which);
        });
        mSheetLayout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
