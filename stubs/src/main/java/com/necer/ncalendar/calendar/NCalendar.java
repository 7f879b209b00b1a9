// Stand-in for NCalendar (com.necer.ncalendar): a month grid with previous/next month; the date tapped is
// selected (today at first) and handed to the listener.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;

public class NCalendar extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView title;
    private final LinearLayout grid;
    private DateTime month;
    private DateTime selected;
    private OnCalendarChangedListener listener;

    public NCalendar(Context context) {
        this(context, null);
    }

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = DateTime.now().withTimeAtStartOfDay();
        month = selected.withDayOfMonth(1);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                month = month.minusMonths(1);
                render();
            }
        }));
        title = cell("", null);
        bar.addView(title);
        bar.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                month = month.plusMonths(1);
                render();
            }
        }));
        addView(bar);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    /** The listener is told of the selected date (today at first) once the calendar is shown, then of each tap. */
    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (NCalendar.this.listener != null) {
                    NCalendar.this.listener.onCalendarChanged(selected);
                }
            }
        });
    }

    private TextView cell(String text, OnClickListener click) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        tv.setOnClickListener(click);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    private void render() {
        title.setText(month.toString("yyyy-MM"));
        grid.removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        for (String w : WEEK) {
            row.addView(cell(w, null));
        }
        grid.addView(row);
        int lead = month.getDayOfWeek() % 7;
        int days = month.dayOfMonth().getMaximumValue();
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            if (i < lead) {
                row.addView(cell("", null));
                continue;
            }
            final DateTime day = month.plusDays(i - lead);
            TextView tv = cell(String.valueOf(day.getDayOfMonth()), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = day;
                    render();
                    if (listener != null) {
                        listener.onCalendarChanged(day);
                    }
                }
            });
            if (day.equals(selected)) {
                tv.setBackgroundColor(Color.rgb(255, 96, 80));
                tv.setTextColor(Color.WHITE);
            }
            row.addView(tv);
        }
        while (row.getChildCount() < 7) {
            row.addView(cell("", null));
        }
    }
}
