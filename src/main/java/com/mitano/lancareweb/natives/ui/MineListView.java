package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that shows all its rows inside a scrolling parent (same as the widget one).
 */
public class MineListView extends com.mitano.lancareweb.widget.MineListView {

    public MineListView(Context context) {
        super(context);
    }

    public MineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
