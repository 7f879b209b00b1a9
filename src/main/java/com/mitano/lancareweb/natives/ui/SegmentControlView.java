package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Segmented switch: equal segments in a rounded outline (texts from android:entries in the
 * layout, or setTexts). The selected segment is filled; a tap on another segment selects it and
 * tells the OnSegmentChangedListener.
 */
public class SegmentControlView extends View {
    private CharSequence[] texts = new CharSequence[0];
    private int selectedIndex = 0;
    private int color = 0xFF2D8CF0;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnSegmentChangedListener listener;

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.textColor});
            CharSequence[] entries = a.getTextArray(0);
            color = a.getColor(1, color);
            a.recycle();
            if (entries != null) {
                texts = entries;
            }
        }
    }

    public void setTexts(CharSequence... texts) {
        this.texts = texts;
        requestLayout();
        invalidate();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wantedW = (int) (Math.max(1, texts.length) * 72 * density);
        int wantedH = (int) (30 * density);
        setMeasuredDimension(resolveSize(wantedW, widthMeasureSpec), resolveSize(wantedH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = texts.length;
        if (n == 0) {
            return;
        }
        float half = strokePaint.getStrokeWidth() / 2;
        float w = getWidth() - 2 * half;
        float h = getHeight() - 2 * half;
        float r = h / 4;
        float segW = w / n;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        rect.set(half + segW * selectedIndex, half, half + segW * (selectedIndex + 1), half + h);
        canvas.drawRoundRect(rect, r, r, fillPaint);
        rect.set(half, half, half + w, half + h);
        canvas.drawRoundRect(rect, r, r, strokePaint);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                canvas.drawLine(half + segW * i, half, half + segW * i, half + h, strokePaint);
            }
            textPaint.setColor(i == selectedIndex ? Color.WHITE : color);
            float cy = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(texts[i]), half + segW * (i + 0.5f), cy, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0) {
            int index = (int) (event.getX() / (getWidth() / (float) texts.length));
            index = Math.max(0, Math.min(texts.length - 1, index));
            if (index != selectedIndex) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onSegmentChanged(index);
                }
            }
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
