/*
 * Inflates a layout into a full-width PopupWindow shown at the bottom of the activity's decor
 * view. While it shows, the whole activity window is faded by lowering its alpha attribute. The
 * dismiss listener set in the constructor puts the alpha back to 1 however the popup closes.
 */
package com.mitano.lancareweb.natives.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup made from a layout, shown along the bottom of an activity at full width. With the mask
 * on (the default) the activity behind is dimmed while the popup shows.
 */
public class DemoPopupWindow extends PopupWindow {
    private static final float MASK_ALPHA = 0.5f;
    private final Activity activity;
    private boolean mask = true;

    public DemoPopupWindow(Activity activity, int layoutResId) {
        super(LayoutInflater.from(activity).inflate(layoutResId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A transparent background lets the layout's own look show, and together with
        // setOutsideTouchable it lets touches outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    /**
     * The activity argument only supplies the anchor view; the dimming still uses the activity
     * given to the constructor.
     */
    public void show(Activity activity) {
        View parent = activity.getWindow().getDecorView();
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // setMask must be called before show to take effect.
        if (mask) {
            setBackgroundAlpha(MASK_ALPHA);
        }
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole window, content included, rather than adding a separate
        // dim layer.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
