/*
 * Draws the 27 index letters top to bottom, each in an equal slice of the view's height, and maps
 * touches to a letter. onTouchEvent stores the touched index in choose, reports each change to the
 * listener and redraws so the chosen letter is highlighted. Lifting the finger or cancelling
 * clears the highlight.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的首字母索引条，按下或滑动到某个字母时回调
 */
public class MyFristCharListView extends View {

    /** 当前触摸到的字母 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when none is highlighted.
     */
    private int choose = -1;

    public MyFristCharListView(Context context) {
        this(context, null);
    }

    public MyFristCharListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is 12 scaled by scaledDensity, so the letters follow the user's font size
        // setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float single = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            // Each letter's baseline sits 80% of the way down its slice.
            canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 540 and y of 100 give 100 / 540 * 27 = 5, which is "E". Touches
        // below the bottom give indexes past the array and are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the letter changes, not on every move.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                choose = -1;
                invalidate();
                return true;
        }
    }
}
