package com.mitano.lancareweb.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Panel (emoji, more functions) shown in place of the soft keyboard. Unless told to ignore it, it
 * takes the keyboard's last height so switching between them does not move the screen.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {
    private boolean ignoreRecommendHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    public boolean isIgnoreRecommendHeight() {
        return ignoreRecommendHeight;
    }

    /** Takes the height of the keyboard that was just measured (if not ignored). */
    public void refreshHeight(int keyboardHeight) {
        if (ignoreRecommendHeight || keyboardHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height != keyboardHeight) {
            lp.height = keyboardHeight;
            setLayoutParams(lp);
        }
    }
}
