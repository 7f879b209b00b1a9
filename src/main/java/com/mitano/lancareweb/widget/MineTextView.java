/*
 * Calls init from every constructor, so the text is bold whether the view is created in code or
 * inflated from XML.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a bold face, used for names, titles and measured values.
 */
public class MineTextView extends TextView {

    public MineTextView(Context context) {
        super(context);
        init();
    }

    public MineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after the superclass constructor, so it replaces any typeface set by XML
        // attributes; a later setTypeface call still overrides it.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
