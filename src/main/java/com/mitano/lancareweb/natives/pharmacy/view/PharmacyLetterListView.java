/*
 * Draws 27 labels in equal-height cells and records the touched cell in choose, which onDraw
 * paints with the highlight colour and bold text. onTouchEvent maps the finger's y position to a
 * cell index, calls the listener only when the index changes, and resets choose to -1 on lift or
 * cancel.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar A-Z and "#": touching or sliding over it reports the letter under the finger
 * (onTouchingLetterChanged); lifting the finger reports onTouchNormal.
 */
public class PharmacyLetterListView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is touched, so no cell is highlighted.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void onTouchNormal();
    }

    public PharmacyLetterListView(Context context) {
        this(context, null);
    }

    public PharmacyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels with the display's scaled density, so the labels follow the
        // user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height; a 540 px tall view gives 20 px per cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2D8CF0") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // The baseline is shifted by half of ascent plus descent so each glyph is centred
            // vertically in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Truncates y into a cell: y 250 in a 540 px view gives 250 / 540 * 27 = 12.5, so index
        // 12, the letter "M". A y at or below the bottom gives 27 or more, and one far enough
        // above the top gives a negative index; both are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reporting only on a change keeps a slow drag inside one cell from firing the
                // listener again.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchNormal();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
