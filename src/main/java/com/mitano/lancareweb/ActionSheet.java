/*
 * Builds a bottom-anchored dialog from plain TextViews: one row per added item, then a cancel row.
 * The items, cancel title, tag and listeners are set first and read when showMenu builds the
 * panel. A click dismisses the dialog and reports either the item position with the tag, or a
 * cancel.
 */
package com.mitano.lancareweb;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    /** 选中某项，tag 为 setTag 设置的标记 */
    public interface MenuItemClickListener {
        void onItemClick(int itemPosition, String tag);
    }

    /** 点击了取消 */
    public interface MenuCancelClickListener {
        void onCancelClick();
    }

    private final Context context;
    /**
     * The order of items is the position later reported to the item listener.
     */
    private final List<String> items = new ArrayList<String>();
    private String cancelTitle = "取消";
    private String tag;
    private MenuItemClickListener itemClickListener;
    private MenuCancelClickListener cancelClickListener;
    private LinearLayout panel;

    public ActionSheet(Context context) {
        super(context);
        this.context = context;
        // A window feature must be requested before any content is set, so this call runs in the
        // constructor rather than in showMenu.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCancelButtonTitle(String title) {
        this.cancelTitle = title;
    }

    public void addItems(String... titles) {
        items.addAll(Arrays.asList(titles));
    }

    public void addItems(List<String> titles) {
        items.addAll(titles);
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setCancelClickListener(MenuCancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setCancelableOnTouchMenuOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds a new panel on every call, so items added since the last call appear on the next
     * show.
     */
    public void showMenu() {
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        panel.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < items.size(); i++) {
            TextView item = button(items.get(i), Color.parseColor("#1E88E5"));
            // Item ids are their positions 0 to n-1, and the cancel row gets id n; onClick depends
            // on this numbering, so the items list must not change while the menu is shown.
            item.setId(i);
            item.setOnClickListener(this);
            panel.addView(item);
        }
        TextView cancel = button(cancelTitle, Color.parseColor("#D32F2F"));
        cancel.setId(items.size());
        // The cast holds because button() always installs LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancel.getLayoutParams();
        lp.topMargin = dp(8);
        cancel.setOnClickListener(this);
        panel.addView(cancel);
        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            // With a transparent window background, only the white rows show, separated by the
            // padding and margins.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = dp(1);
        tv.setLayoutParams(lp);
        return tv;
    }

    private int dp(int v) {
        // Converts dp to pixels, rounded to the nearest pixel: 48 dp at density 1.33 gives 63.84 +
        // 0.5, cut to 64 px.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes whichever row was clicked, even when no listener is set.
        dismiss();
        if (v.getId() == items.size()) {
            if (cancelClickListener != null) {
                cancelClickListener.onCancelClick();
            }
            return;
        }
        if (itemClickListener != null) {
            // The tag is null unless setTag was called.
            itemClickListener.onItemClick(v.getId(), tag);
        }
    }
}
