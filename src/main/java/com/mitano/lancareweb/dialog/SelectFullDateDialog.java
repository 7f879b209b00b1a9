/*
 * Builds and at once shows a bottom-sheet picker with year, month and day wheels plus optional
 * hour and minute wheels, and reports the choice as a "yyyy-MM-dd HH:mm" string. Only the year of
 * minDate is used, as the start of a year wheel that runs ten years further; the lower bounds for
 * month, day, hour and minute come from the current date and time. Each wheel holds offsets from
 * its own start value, so a year change rebuilds months, then days, then the time wheels, and the
 * confirm handler turns offsets back into values.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.ccalendarview.DateUtil;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class SelectFullDateDialog implements OnWheelChangedListener {
    private int minYear;
    private int maxYear;
    private Context context;
    private View view;
    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private WheelView wheel_hour;
    private WheelView wheel_minute;
    private int curYear;
    private int curDay;
    private int curMonth;
    private Calendar minDate;
    private int startHour;
    private int startMinute;
    private OnSelectedDateListener onSelectedDateListener;

    /**
     * @param mContext context
     * @param minDate  minimum scroll selectable time
     */
    public SelectFullDateDialog(Context mContext, Calendar minDate) {
        this.context = mContext;
        this.minDate = minDate;
        minYear = DateUtil.getYear(minDate);
        maxYear = minYear + 10;
        init(true);// 初始化控件
    }

    public SelectFullDateDialog(Context mContext, Calendar minDate, boolean isTime) {
        this.context = mContext;
        this.minDate = minDate;
        minYear = DateUtil.getYear(minDate);
        maxYear = minYear + 10;
        init(isTime);// 初始化控件
    }

    private void init(boolean isTime) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_date, null);

        final BottomSheet b = new BottomSheet.Builder(context).contentView(view).build();

        b.show();

        wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        wheel_hour = (WheelView) view.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView) view.findViewById(R.id.wheel_minute);
        // Without time the hour and minute wheels are hidden but still filled, so the reported
        // time is 00:00, or the current hour and minute when today is chosen.
        wheel_hour.setVisibility(isTime ? View.VISIBLE : View.GONE);
        wheel_minute.setVisibility(isTime ? View.VISIBLE : View.GONE);

        // calcDate must run before any wheel is filled, because every start value and offset
        // conversion below compares against curYear, curMonth and curDay.
        calcDate();

        optionNumeric(wheel_year, new NumericWheelAdapter(context, minYear, maxYear));
        wheel_year.setCurrentItem(returnPosition(minYear, curYear, curYear));
        wheel_year.addChangingListener(this);
        initStartMonth(wheel_year.getCurrentItem() + minYear);
        initStartDayAdapter();
        addClickListener(b);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheel_year) {
            initStartMonth(wheel_year.getCurrentItem() + minYear);
            initStartDayAdapter();
        } else if (wheel == wheel_month) {
            initStartDayAdapter();
        } else if (wheel == wheel_day) {
            initHour(wheel_day.getCurrentItem() + curDay);
        }
    }

    /**
     * curItem is a year value, not a position: in the current year months start at curMonth,
     * otherwise at 1, and the first entry is selected, since returnPosition(min, 12, min) is
     * always 0.
     */
    private void initStartMonth(int curItem) {
        int min = 1;
        if (curYear == curItem) {
            min = curMonth;
        }
        optionNumeric(wheel_month, new NumericWheelAdapter(context, min, 12, "%02d"));
        wheel_month.setCurrentItem(returnPosition(min, 12, min));
        wheel_month.addChangingListener(this);
    }

    private void initStartDayAdapter() {
        wheel_day = (WheelView) view.findViewById(R.id.wheel_day);
        int yearCurrentItem = wheel_year.getCurrentItem() + minYear;
        // the month wheel starts at the current month only in the current year
        int monthCurrentItem = wheel_month.getCurrentItem() + (yearCurrentItem == curYear ? curMonth : 1);
        int minDay = 1;
        if (yearCurrentItem == curYear && monthCurrentItem == curMonth) {
            minDay = DateUtil.getCurrentDay(DateUtil.create());
        }
        // Day 1 is set before year and month so that a later day such as 31 cannot roll the
        // lenient Calendar into the following month when the target month is shorter.
        Calendar c = DateUtil.create();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, yearCurrentItem);
        c.set(Calendar.MONTH, monthCurrentItem - 1);
        int maxDay = DateUtil.getMaxDayOfMonth(c);
        optionNumeric(wheel_day, new NumericWheelAdapter(context, minDay, maxDay, "%02d"));
        wheel_day.setCurrentItem(returnPosition(minDay, maxDay, minDay));
        wheel_day.addChangingListener(this);
        // The time wheels are rebuilt for the first selectable day, which is the entry the day
        // wheel has just selected.
        initHour(minDay);
    }

    public void initHour(int day) {
        int curHour = 0;
        int curMinute = 0;
        int yearCurrentItem = wheel_year.getCurrentItem() + minYear;
        int monthCurrentItem = wheel_month.getCurrentItem() + curMonth;
        if (yearCurrentItem == curYear && monthCurrentItem == curMonth && day == curDay) {
            Calendar date = DateUtil.create();
            curHour = date.get(Calendar.HOUR_OF_DAY);
            curMinute = date.get(Calendar.MINUTE);
        }

        // Stored for the confirm handler; both are 0 whenever the chosen day is not today, so
        // positions then equal hours and minutes.
        startHour = curHour;
        startMinute = curMinute;
        optionNumeric(wheel_hour, new NumericWheelAdapter(context, curHour, 23, "%02d"));
        optionNumeric(wheel_minute, new NumericWheelAdapter(context, curMinute, 59, "%02d"));
        wheel_hour.setCurrentItem(returnPosition(curHour, 23, curHour));
        wheel_minute.setCurrentItem(returnPosition(curMinute, 59, curMinute));
    }

    private void calcDate() {
        Calendar today = Calendar.getInstance();
        curYear = today.get(Calendar.YEAR);
        curMonth = today.get(Calendar.MONTH) + 1;
        curDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Every wheel gets this styling; cyclic scrolling is off so that position 0 is always the
     * start value, which the offset arithmetic relies on.
     */
    private void optionNumeric(WheelView view, NumericWheelAdapter adapter) {
        adapter.setLabel(" ");
        adapter.setTextColor(R.color.black);
        adapter.setTextSize(20);
        view.setViewAdapter(adapter);
        view.setCyclic(false);
    }

    private void addClickListener(final BottomSheet dialog) {
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts positions back to values. Example: with curMonth 5, month position 2 in
                // the current year gives m = 3 + 5 - 1 = 7; in any other year months start at 1
                // and m is simply position + 1.
                int y = wheel_year.getCurrentItem() + minYear;
                int m = wheel_month.getCurrentItem() + 1;
                int d = wheel_day.getCurrentItem() + 1;
                int h = wheel_hour.getCurrentItem();
                int mt = wheel_minute.getCurrentItem();
                if (y == curYear) {
                    m = m + curMonth - 1;
                    if (m == curMonth) {
                        d = d + curDay - 1;
                        // When the result is today, the hour and minute wheels start at the
                        // time they were filled, so that start is added to their positions.
                        if (d == curDay) {
                            h = h + startHour;
                            mt = mt + startMinute;
                        }
                    }
                }
                String date = y + "-" + formatStr(m) + "-" + formatStr(d) + " " + formatStr(h) + ":" + formatStr(mt);
                if (onSelectedDateListener != null) {
                    onSelectedDateListener.onSelected(date);
                }

                // The sheet is dismissed after the listener runs, whether or not a listener is
                // set.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pads to two digits: 7 becomes "07", 12 stays "12".
     */
    private String formatStr(int value) {
        String s = value + "";
        if (s.length() == 1) {
            s = "0" + value;
        }
        return s;
    }

    public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
        this.onSelectedDateListener = onSelectedDateListener;
    }

    /**
     * Counts steps from min until cur, so returnPosition(5, 12, 8) is 3; when cur is outside
     * min..max the count ends at max - min + 1.
     */
    private int returnPosition(int min, int max, int cur) {
        int index = 0;
        for (int i = min; i < max + 1; i++) {
            if (i == cur) {
                break;
            }
            index++;
        }
        return index;
    }

    public interface OnSelectedDateListener {
        void onSelected(String date);
    }
}
