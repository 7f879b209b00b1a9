package com.mitano.lancareweb.widget.ccalendarview;

import android.graphics.Paint;

/**
 * Makes the paints used by the calendar and list line drawings.
 */
public class PaintFactory {

    /** An anti-aliased paint that fills shapes with the colour. */
    public static Paint createFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }
}
