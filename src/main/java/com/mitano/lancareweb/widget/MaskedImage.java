/*
 * Draws the ImageView's picture into an offscreen layer, then stamps a mask bitmap from the
 * subclass over it. The mask is built lazily on the first draw and kept until the view's size
 * changes or the bitmap is recycled. As a result, createMask runs only inside onDraw, and only
 * when the view has a non-zero size.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture through a mask made by the subclass (createMask): only the
 * opaque pixels of the mask show the picture.
 */
public abstract class MaskedImage extends ImageView {
    /**
     * DST_IN keeps the picture already in the layer only where the drawn mask has alpha, scaling
     * the picture's alpha by the mask's alpha.
     */
    private static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached mask makes the next onDraw build it again at the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Skips drawing when there is nothing to show or the layer would be empty, and so also
        // never asks for a mask at zero size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
        }
        // The layer confines the DST_IN step to this view; without it, the mask would also erase
        // whatever was drawn behind the view.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (mask == null || mask.isRecycled()) {
            mask = createMask();
        }
        // The mask is drawn unscaled at the origin, so its size should match the view.
        canvas.drawBitmap(mask, 0, 0, paint);
        canvas.restoreToCount(saved);
    }
}
