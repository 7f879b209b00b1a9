package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.widget.photoview.PhotoView;

/**
 * Full-screen picture that can be zoomed (pinch, double tap) and moved while zoomed.
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True while the picture is zoomed in, so a drag moves it instead of changing page. */
    public boolean isZoomed() {
        return getAttacher().getScale() > 1.01f;
    }
}
