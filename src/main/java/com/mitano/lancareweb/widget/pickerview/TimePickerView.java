/*
 * Builds a bottom-sheet date picker in code from two or three numeric wheels and returns the
 * choice through OnTimeSelectListener. The setters store the range, start date, cyclic and cancel
 * options, which take effect on the next show, since show creates new wheels each time. Wheel
 * positions are offsets: the year item is year minus startYear, and the month and day items are
 * the value minus one. A year change rebuilds the month wheel and then the day wheel, and a month
 * change rebuilds the day wheel, so each one stays within the limits set by the one before.
 */
package com.mitano.lancareweb.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker in a bottom sheet: year and month wheels (and a day wheel for YEAR_MONTH_DAY).
 * Years run from the start to the end of the range; in the end year the months stop at the
 * range month. "确定" hands the picked date to the OnTimeSelectListener.
 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    /**
     * Default year range, used unless setRange or setRangeEndYear change it.
     */
    private int startYear = 1900;
    private int endYear = 2100;
    /**
     * Last month allowed in endYear; 12 means the whole year.
     */
    private int rangeMonth = 12;
    private boolean cyclic;
    private boolean cancelable = true;
    /**
     * Date the wheels open on; submit writes the picked date back, so a later show reopens on it.
     */
    private final Calendar time = Calendar.getInstance();
    private OnTimeSelectListener listener;

    private WheelView wheelYear;
    private WheelView wheelMonth;
    private WheelView wheelDay;
    /**
     * Created by show and null before the first show, which isShowing and dismiss allow for.
     */
    private BottomSheet dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setRangeEndYear(int endYear) {
        this.endYear = endYear;
    }

    /** The last month (1..12) that can be picked in the end year. */
    public void setRangeMonth(int month) {
        this.rangeMonth = month;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private int maxMonth(int year) {
        // Holds for endYear and any later year; rangeMonth is clamped into 1..12, so 0 gives 1 and
        // 15 gives 12.
        return year >= endYear ? Math.max(1, Math.min(12, rangeMonth)) : 12;
    }

    private int maxDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        // month - 1 because Calendar months start at 0; day 1 keeps the date from rolling into the
        // next month.
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        // In the end year's range month, when that is the current month, the days stop at today;
        // e.g. on the 14th the wheel ends at 14.
        if (year >= endYear && month == rangeMonth && year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1) {
            max = now.get(Calendar.DAY_OF_MONTH);
        }
        return max;
    }

    private WheelView newWheel(LinearLayout parent, int id) {
        WheelView wheel = new WheelView(context);
        wheel.setId(id);
        wheel.setCyclic(cyclic);
        // Zero width with weight 1 shares the row equally between the wheels.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void setNumbers(WheelView wheel, int min, int max, int value) {
        // Shows the values min..max as two digits, e.g. 7 as 07.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, "%02d");
        adapter.setTextSize(18);
        wheel.setViewAdapter(adapter);
        // Turns a value into an item index, clamped: a value above max takes the last item and one
        // below min takes item 0; e.g. min 1, max 6, value 9 gives index 5.
        wheel.setCurrentItem(Math.max(0, Math.min(max, value) - min));
    }

    private void refreshMonths() {
        int year = startYear + wheelYear.getCurrentItem();
        // Keeps the chosen month unless the new year allows fewer; e.g. month 11 in an end year
        // capped at 6 becomes 6.
        int month = Math.min(wheelMonth.getCurrentItem() + 1, maxMonth(year));
        setNumbers(wheelMonth, 1, maxMonth(year), month);
        // The month may have changed, so the day count is worked out again.
        refreshDays();
    }

    private void refreshDays() {
        // YEAR_MONTH has no day wheel.
        if (wheelDay == null) {
            return;
        }
        int year = startYear + wheelYear.getCurrentItem();
        int month = wheelMonth.getCurrentItem() + 1;
        int max = maxDay(year, month);
        // Keeps the chosen day where it still fits; e.g. day 31 after a move to a 30-day month
        // becomes 30.
        setNumbers(wheelDay, 1, max, Math.min(wheelDay.getCurrentItem() + 1, max));
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", Color.GRAY, density);
        TextView submit = barButton("确定", Color.parseColor("#2D8CF0"), density);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels);
        wheelYear = newWheel(wheels, R.id.wheel_year);
        wheelMonth = newWheel(wheels, R.id.wheel_month);
        wheelDay = type == Type.YEAR_MONTH_DAY ? newWheel(wheels, R.id.wheel_day) : null;

        // The start year is clamped into the range so the year wheel gets a valid item.
        int year = Math.max(startYear, Math.min(endYear, time.get(Calendar.YEAR)));
        setNumbers(wheelYear, startYear, endYear, year);
        setNumbers(wheelMonth, 1, maxMonth(year), time.get(Calendar.MONTH) + 1);
        if (wheelDay != null) {
            // The day limit uses the month item after clamping, not the raw month from time.
            setNumbers(wheelDay, 1, maxDay(year, wheelMonth.getCurrentItem() + 1), time.get(Calendar.DAY_OF_MONTH));
        }
        // The listeners are added after the first fill, so that fill does not fire them.
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshMonths();
            }
        });
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshDays();
            }
        });

        dialog = new BottomSheet.Builder(context).contentView(root).cancelable(cancelable).build();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // clear drops the time of day, so the result is midnight of the picked date.
                c.clear();
                // Without a day wheel, the first of the month is returned.
                int day = wheelDay == null ? 1 : wheelDay.getCurrentItem() + 1;
                // The month item index is already zero-based, as Calendar expects.
                c.set(startYear + wheelYear.getCurrentItem(), wheelMonth.getCurrentItem(), day);
                time.setTime(c.getTime());
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelect(c.getTime());
                }
            }
        });
        dialog.show();
    }

    private TextView barButton(String text, int color, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        // 15dp converted to pixels.
        int pad = (int) (15 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
