// Stand-in for the imagebrowser module (com.alan.imagebrowser.gestureimage): a TextView for icon glyphs.
package com.alan.imagebrowser.gestureimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
