/*
 * Before ImageView draws, the canvas is clipped to the largest circle centred in the view, so only
 * the part of the image inside that circle shows.
 */
package com.zalvevo.www.vcomsinglecall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按视图内切圆裁剪后绘制
 */
public class CircularImage extends ImageView {

    /**
     * Reused across draws and reset each time, to avoid allocating a new path per frame.
     */
    private final Path mClipPath = new Path();

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // For a 200 × 100 view, the centre is (100, 50) and the radius is 50, half the shorter
        // side.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing done after this view's onDraw is not cut to the
        // circle.
        canvas.restore();
    }
}
