/*
 * On every draw, builds a rounded-rectangle path from the current size and clips the canvas to it,
 * then lets ImageView draw its picture inside the clip.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (radius 10dp): the picture is clipped to a rounded rectangle.
 */
public class OvalImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels once, at construction; on a screen with density 3 the radius is
        // 30px.
        radius = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restoreToCount pair undoes the clip after the picture is drawn, so the clip
        // does not affect later drawing on the same canvas.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
