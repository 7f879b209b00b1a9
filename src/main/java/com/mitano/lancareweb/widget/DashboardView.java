/*
 * Draws a ring gauge: a faint full-length track, then a white arc over part of it, then the number
 * centred inside. The setter clamps the value, so onDraw can scale the sweep by value over max
 * without any range checks.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge for the weight: a 240 degree arc whose coloured part grows with the value (0..max) and
 * the value written in its middle. setCreditValue(value) sets it and redraws.
 */
public class DashboardView extends View {
    /**
     * Angles are in degrees, clockwise from the 3 o'clock direction. The arc runs from 150 to 390
     * (that is, 30), over the top of the ring, which leaves a 120 degree gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    private int mMax = 150;
    private int mCreditValue;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(28 * density);
    }

    public void setCreditValue(int creditValue) {
        // Clamps into 0..mMax: with the default max, -5 becomes 0 and 200 becomes 150.
        mCreditValue = Math.max(0, Math.min(creditValue, mMax));
        invalidate();
    }

    public int getCreditValue() {
        return mCreditValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by the stroke width so the round caps, which reach past the rect, stay inside the
        // view; a view too small for that draws nothing.
        float pad = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * pad;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        arcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // SWEEP_ANGLE is a float, so the product is computed in float: a value of 75 with max 150
        // gives 240 * 75 / 150 = 120 degrees.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * mCreditValue / mMax, false, arcPaint);
        // Moving the baseline down by a third of the text size makes the digits look centred on
        // the ring's middle.
        canvas.drawText(String.valueOf(mCreditValue), rect.centerX(), rect.centerY() + textPaint.getTextSize() / 3f, textPaint);
    }
}
