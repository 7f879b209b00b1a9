/*
 * Supplies its MaskedImage parent with an oval mask bitmap through createMask. The oval fills the
 * view's whole bounds in opaque black, so a square view gives a circle and a rectangular one an
 * ellipse.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Creates a circular image.
 */
public class CircularImage extends MaskedImage {
    public CircularImage(Context context)
    {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    @Override
    public Bitmap createMask()
    {
        // The mask is sized to the current view, and Bitmap.createBitmap throws if the width or
        // height is still zero.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        // Anti-aliasing smooths the oval's edge in the mask.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        float width = getWidth();
        float height = getHeight();
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return mask;
    }
}
