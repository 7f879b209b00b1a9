package com.mitano.lancareweb.widget.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of a chat screen that holds the input bar and the KPSwitchPanelLinearLayout; it lays its
 * children out vertically, so the panel sits where the keyboard would be.
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
