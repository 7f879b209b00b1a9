/*
 * Paints the text with a horizontal gradient, from START_COLOR at the left edge to END_COLOR at
 * the right, by setting a LinearGradient shader on the text paint whenever the view's size
 * changes.
 */
package com.mitano.lancareweb.natives.ui.badgetextview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is painted with a left-to-right gradient (gold to orange), used for the
 * member score.
 */
public class LinearTextView extends TextView {
    private static final int START_COLOR = 0xFFF8D57E;
    private static final int END_COLOR = 0xFFF08C35;

    public LinearTextView(Context context) {
        super(context);
    }

    public LinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt on every size change so the gradient spans the current width, and
        // CLAMP keeps the end colours beyond it; no shader is set while the width is zero.
        if (w > 0) {
            getPaint().setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        }
    }
}
