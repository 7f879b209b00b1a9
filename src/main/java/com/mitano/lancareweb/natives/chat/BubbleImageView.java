/*
 * Clips the image drawing to a rounded rectangle the size of the view. The shape is rebuilt on
 * every draw, so it follows resizes.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of an image or video message, clipped to a chat bubble (a rectangle with rounded
 * corners).
 */
public class BubbleImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels: at density 3 the corner radius is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // Without reset, each draw would add another rectangle to the path.
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Removes the clip, so anything drawn on this canvas after the image is not clipped.
        canvas.restoreToCount(saved);
    }
}
