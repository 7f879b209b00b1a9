/*
 * Draws one month straight onto the canvas, with no child views. Each day's cell comes from the
 * column of the 1st plus the day's offset, and a tap is mapped back to a day with the same
 * arithmetic. onDraw and onTouchEvent share mShowDate (month numbered 1..12), selectedDay and
 * daysHasThing. The card starts on the current month, and skipSlide changes the month within the
 * same year.
 */
package com.mitano.lancareweb.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.bean.CalendarBean;
import com.mitano.lancareweb.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a 6 x 7 grid of days (weeks start on Sunday). Days that have records (from the
 * CalendarBean list) get a dot; today is drawn in red; the clicked day is circled and reported
 * to the OnCellClickListener.
 */
public class CalendarCard extends View {
    /**
     * Six rows are enough for any month: a 31-day month whose 1st falls on Saturday (column 6)
     * fills cells 6 to 36, which are rows 0 to 5.
     */
    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;

    public interface OnCellClickListener {
        /** Called with the clicked day. */
        void clickDate(CustomDate date);

        /** Called when the card shows another month. */
        void changeDate(CustomDate date);
    }

    private final OnCellClickListener mCellClickListener;
    /**
     * Day-of-month numbers as strings, compared in onDraw with String.valueOf(day); the strings
     * carry no month, so the marks show on whichever month is displayed.
     */
    private final List<String> daysHasThing = new ArrayList<>();
    private CustomDate mShowDate;
    /**
     * -1 means no day is circled, since no day in 1..days can equal it.
     */
    private int selectedDay = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public CalendarCard(Context context, OnCellClickListener listener, List<CalendarBean> list) {
        super(context);
        this.mCellClickListener = listener;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the text follow the user's font-size setting.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0 while CustomDate counts from 1, hence the +1 here and the
        // -1 wherever a Calendar is set from mShowDate.
        mShowDate = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        setDaysHasThingList(list);
    }

    /** Marks the days that have records. */
    public void setDaysHasThingList(List<CalendarBean> list) {
        daysHasThing.clear();
        if (list != null) {
            for (CalendarBean bean : list) {
                // DateUtil expands each bean's day string into entries; duplicates do no harm,
                // because the list is only searched with contains.
                daysHasThing.addAll(DateUtil.getDaysByCanlder(bean.getDaystr()));
            }
        }
        // Redraws so the new dots appear.
        invalidate();
    }

    /** Shows the given month (0..11) of the shown year. */
    public void skipSlide(int month) {
        // Takes a month from 0 to 11 (0 shows January) and keeps the shown year. The listener
        // receives the 1st of the new month, and any selection is cleared.
        mShowDate = new CustomDate(mShowDate.year, month + 1, 1);
        selectedDay = -1;
        if (mCellClickListener != null) {
            mCellClickListener.changeDate(mShowDate);
        }
        invalidate();
    }

    private int firstDayColumn() {
        Calendar c = Calendar.getInstance();
        c.set(mShowDate.year, mShowDate.month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives columns 0 to 6
        // with Sunday first; a month that starts on a Wednesday (4) begins in column 3.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.set(mShowDate.year, mShowDate.month - 1, 1);
        // The real length of the month, from 28 to 31, including 29 in a leap-year February.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for width * 6 / 7 so the cells come out square, for example 600px tall at 700px
        // wide; resolveSize lets an exact or smaller at-most height from the parent win.
        int height = resolveSize(width * TOTAL_ROW / TOTAL_COL, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / (float) TOTAL_COL;
        float cellH = getHeight() / (float) TOTAL_ROW;
        int first = firstDayColumn();
        int days = daysInMonth();
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mShowDate.year && today.get(Calendar.MONTH) + 1 == mShowDate.month;
        for (int day = 1; day <= days; day++) {
            // Cells are counted from the top-left corner: with the 1st in column 3, day 5 lands in
            // cell 7, which is row 1, column 0.
            int cell = first + day - 1;
            float cx = (cell % TOTAL_COL + 0.5f) * cellW;
            float cy = (cell / TOTAL_COL + 0.5f) * cellH;
            // A selected day takes priority over today, so a selected today shows white on blue
            // rather than red.
            if (day == selectedDay) {
                circlePaint.setColor(Color.parseColor("#2D8CF0"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, circlePaint);
                textPaint.setColor(Color.WHITE);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.DKGRAY);
            }
            // Moving the baseline down by a third of the text size roughly centres the digits in
            // the cell.
            canvas.drawText(String.valueOf(day), cx, cy + textPaint.getTextSize() / 3f, textPaint);
            // The dot sits 30% of a cell height below the cell's centre, with a radius of 6% of
            // the cell height.
            if (daysHasThing.contains(String.valueOf(day))) {
                circlePaint.setColor(Color.parseColor("#FF9800"));
                canvas.drawCircle(cx, cy + cellH * 0.3f, cellH * 0.06f, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a tap only if the finger moved less than 20 raw pixels along each
                // axis, so a longer slide, such as a page swipe, selects nothing.
                if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    int col = (int) (downX / (getWidth() / (float) TOTAL_COL));
                    int row = (int) (downY / (getHeight() / (float) TOTAL_ROW));
                    // Reverses the drawing arithmetic. With the 1st in column 3, a tap in row 1,
                    // column 0 gives 7 - 3 + 1 = 5. Blank cells before the 1st give 0 or less, and
                    // blank cells after the last day give more than the month's length; the range
                    // check below drops both.
                    int day = row * TOTAL_COL + col - firstDayColumn() + 1;
                    if (day >= 1 && day <= daysInMonth()) {
                        selectedDay = day;
                        invalidate();
                        if (mCellClickListener != null) {
                            mCellClickListener.clickDate(new CustomDate(mShowDate.year, mShowDate.month, day));
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
