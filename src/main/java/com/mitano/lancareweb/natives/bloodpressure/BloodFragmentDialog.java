/*
 * Shows wheel pickers in a dialog for choosing either a date or a time of day, neither later than
 * the present moment. The fragment tag picks the mode: "time" shows hour and minute wheels, and
 * any other tag shows year, month and day wheels. Each wheel's range depends on the wheel before
 * it. Changing the year rebuilds the month and day wheels, changing the month rebuilds the day
 * wheel, and changing the hour rebuilds the minute wheel. On confirm the selected values go to the
 * ChoiceDate callback given through setChoiceDate, which must be set before the user confirms.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.OnWheelScrollListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class BloodFragmentDialog extends DialogFragment {
    private View inflate;

    private WheelView wheel_year;
    private WheelView wheel_month;
    private WheelView wheel_day;
    private WheelView wheel_hour;
    private WheelView wheel_minute;
    private TextView cancel, determine ,txt_title;
    /**
     * In date mode these hold today's year, month (1-12) and day; in time mode they hold the date
     * the time is for, read from the arguments. Default selections and upper limits are taken from
     * them.
     */
    private int curYear;
    private int curMonth;
    private int curDay;
    /**
     * Current hour and minute, set only in time mode.
     */
    private int curHour;
    private int curMinute;
    /**
     * Receives the picked values; null until setChoiceDate is called.
     */
    ChoiceDate choiceDate;
    private LinearLayout linDate, linTime;
    /**
     * Last scrolled date as year/month/day, written whenever a date wheel stops scrolling.
     */
    String date = "";

    String DATETYPE = "date";//日期选择
    String TIMETYPE = "time";//时间选择
    /**
     * Set when the time being picked is for today, which caps the hour and minute wheels at the
     * current time.
     */
    private boolean todayFlag = false;
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_fragment_dialog, container, false);
        // Drops the title bar and gives the window a transparent colour (0) so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Sets hardware acceleration on the host activity's window, not on the dialog's.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        inflate = view;
        initView();

        return view;
    }

    /**
     * Looks up every wheel and button from the inflated view, then sets up only the chosen mode's
     * wheels and confirm handler.
     */
    private void initView() {
        wheel_year = (WheelView) inflate.findViewById(R.id.wheel_year);
        wheel_month = (WheelView) inflate.findViewById(R.id.wheel_month);
        wheel_day = (WheelView) inflate.findViewById(R.id.wheel_day);
        wheel_hour = (WheelView) inflate.findViewById(R.id.wheel_hour);
        wheel_minute = (WheelView) inflate.findViewById(R.id.wheel_minute);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        determine = (TextView) inflate.findViewById(R.id.determine);
        txt_title = (TextView) inflate.findViewById(R.id.txt_title);
        linDate = (LinearLayout) inflate.findViewById(R.id.linDate);
        linTime = (LinearLayout) inflate.findViewById(R.id.linTime);

        // The tag passed when the dialog is shown decides the mode; a null or any other tag falls
        // through to date mode.
        type = getTag();
        if (TIMETYPE.equals(type)) {
            linTime.setVisibility(View.VISIBLE);
            linDate.setVisibility(View.GONE);
            initTime();
        } else {
            linTime.setVisibility(View.GONE);
            linDate.setVisibility(View.VISIBLE);
            initDate();
        }


    }

    private void initDate() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                dismiss();//取消
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel indices are offsets from each wheel's first value: the year wheel starts
                // at 2000, the month and day wheels at 1.
                int year = wheel_year.getCurrentItem() + 2000;
                int month = wheel_month.getCurrentItem() + 1;
                int day = wheel_day.getCurrentItem() + 1;

                choiceDate.choiceDate(year, month, day);

                dismiss();
            }
        });
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curDay = calendar.get(Calendar.DATE);

        //年
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 2000, curYear);
        numericWheelAdapter.setLabel(" ");
        // The year wheel spans 2000 through the current year.
        wheel_year.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_year.setCyclic(false);
        wheel_year.addScrollingListener(startScrollListener);
        // returnPosition turns the year into an index, curYear minus 2000, so the current year is
        // preselected. The month and day wheels are built after this because their ranges read the
        // year wheel.
        wheel_year.setCurrentItem(returnPosition(2000, curYear, curYear));
        //月份
        initStartMonth(wheel_year.getCurrentItem() + 2000);
        //日
        initStartDayAdapter();
        // A year change rebuilds both dependent wheels, the month first, because the day range
        // reads the month wheel.
        wheel_year.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartMonth(wheel_year.getCurrentItem() + 2000);
                initStartDayAdapter();
            }
        });
    }

    private void initTime() {
        // If reading the arguments throws, the exception is printed and the fields keep their
        // existing values; a missing key reads as 0.
        try {
            curYear = getArguments().getInt("year");
            curMonth = getArguments().getInt("month");
            curDay = getArguments().getInt("day");
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                dismiss();//取消
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hour and minute wheels start at 0, so the index is the value itself.
                int hour = wheel_hour.getCurrentItem();
                int minute = wheel_minute.getCurrentItem();
                choiceDate.choiceTime(hour, minute);
                dismiss();
            }
        });

        txt_title.setText("选择时间");

        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMinute = calendar.get(Calendar.MINUTE);

        //判断至是面板值否是今天
        if (curYear == calendar.get(Calendar.YEAR) && curMonth == (calendar.get(Calendar.MONTH) + 1) && curDay == calendar.get(Calendar.DATE)) {
            // Reached only when the passed date equals today; curMonth is 1-12, hence the +1 on
            // Calendar.MONTH above.
            todayFlag = true;
        }

        //小时
        int hour = 23;
        // For today the hour wheel ends at the current hour, and otherwise it spans 0-23. In both
        // cases the current hour is preselected.
        if (todayFlag) {
            hour = curHour;
        }
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 0, hour);
        numericWheelAdapter.setLabel(" ");
        wheel_hour.setViewAdapter(numericWheelAdapter);
        wheel_hour.setCurrentItem(returnPosition(0, hour, curHour));
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_hour.setCyclic(false);
        // A change of hour rebuilds the minute wheel, because its upper bound depends on whether
        // the current hour is chosen.
        wheel_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initMinute();
            }
        });
        //分钟
        initMinute();

    }

    private void initMinute() {
        //分钟
        int minute = 59;
        // Minutes are capped at the current minute only for today's current hour. For example, at
        // 14:37 today, hour 14 allows 00-37 and hour 13 allows 00-59.
        if (todayFlag && wheel_hour.getCurrentItem() == curHour) {
            minute = curMinute;
        }
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 0, minute, "%02d");
        numericWheelAdapter.setLabel(" ");
        wheel_minute.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_minute.setCyclic(false);
        wheel_minute.setCurrentItem(returnPosition(0, minute, curMinute));
    }

    //初始化月份
    private void initStartMonth(int currentYear) {
        int countMonth;

        // Only the current year stops at the current month; any other year lists 1-12.
        if (curYear == currentYear) {
            countMonth = curMonth;
        } else {
            countMonth = 12;
        }
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 1, countMonth, "%02d");
        numericWheelAdapter.setLabel(" ");
        wheel_month.setViewAdapter(numericWheelAdapter);
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_month.setCyclic(false);
        wheel_month.addScrollingListener(startScrollListener);
        // Preselects the current month, at index curMonth minus 1.
        wheel_month.setCurrentItem(returnPosition(1, countMonth, curMonth));
        wheel_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initStartDayAdapter();
            }
        });
    }

    //日
    private void initStartDayAdapter() {
        wheel_day = (WheelView) inflate.findViewById(R.id.wheel_day);
        //获取当前月份有多少天
        int countDay = getDay(wheel_year.getCurrentItem() + 2000, wheel_month.getCurrentItem() + 1);
        // The day count comes from the wheels' current year and month, so the month wheel must
        // already be rebuilt for a new year.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 1, countDay, "%02d");
        numericWheelAdapter.setLabel(" ");
        numericWheelAdapter.setTextColor(R.color.black);
        numericWheelAdapter.setTextSize(20);
        wheel_day.setViewAdapter(numericWheelAdapter);
        wheel_day.setCyclic(false);
        wheel_day.addScrollingListener(startScrollListener);
        // Defaults to today's day; for example, with countDay 30 and curDay 12 the index is 11.
        int setDay = returnPosition(1, countDay, curDay);

        wheel_day.setCurrentItem(setDay);
    }

    //设置日为多少天
    public int getDay(int year, int month) {
        // Starts at 31, is replaced by the month's length, then is capped at today for the current
        // year and month.
        int dayCount = 31;
        boolean flag = false;
        // Any year divisible by 4 counts as a leap year and gets a 29-day February; for example
        // 2004 gives 29 and 2001 gives 28.
        switch (year % 4) {
            case 0:
                flag = true;

                break;
            default:
                flag = false;

                break;
        }
        switch (month) {
            case 1:
                dayCount = 31;
                break;
            case 2:
                dayCount = flag ? 29 : 28;
                break;
            case 3:
                dayCount = 31;
                break;
            case 4:
                dayCount = 30;
                break;
            case 5:
                dayCount = 31;
                break;
            case 6:
                dayCount = 30;
                break;
            case 7:
                dayCount = 31;
                break;
            case 8:
                dayCount = 31;
                break;
            case 9:
                dayCount = 30;
                break;
            case 10:
                dayCount = 31;
                break;
            case 11:
                dayCount = 30;
                break;
            case 12:
                dayCount = 31;
                break;
            // A month outside 1-12 falls back to 30 days.
            default:
                dayCount = 30;
                break;
        }

        //当前年月只能选到今天
        int year1 = wheel_year.getCurrentItem() + 2000;
        // The cap reads the wheels rather than the year and month arguments, so it only matches
        // when they agree, as they do when initStartDayAdapter calls this.
        int month1 = wheel_month.getCurrentItem() + 1;
        if (year1 == curYear && month1 == curMonth) {
            dayCount = curDay;
        }


        return dayCount;
    }

    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Confirm is disabled while any date wheel scrolls, so a value still in motion cannot
            // be confirmed.
            determine.setEnabled(false);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            determine.setEnabled(true);
            int year = wheel_year.getCurrentItem() + 2000;
            int month = wheel_month.getCurrentItem() + 1;
            int day = wheel_day.getCurrentItem() + 1;
            // Month and day are not zero-padded here; for example, year index 5, month index 2 and
            // day index 8 give 2005/3/9.
            date = year + "/" + month + "/" + day;
            Log.d("zalvevo", "date:" + date);
        }
    };

    public void setChoiceDate(ChoiceDate choiceDate) {
        this.choiceDate = choiceDate;
    }

    /**
     * Callback for the dialog's result: date mode calls choiceDate with a 1-based month, and time
     * mode calls choiceTime with a 0-23 hour.
     */
    interface ChoiceDate {
        public void choiceDate(int year, int month, int day);

        public void choiceTime(int hour, int minute);
    }


    //返回默认选择时间 {年份 月份 日期 小时时间 分钟时间}
    private int returnPosition(int index, int size, int value) {

        // Counts steps from index upward until value is reached, giving value minus index when
        // value lies in index..size; for example, returnPosition(1, 12, 5) returns 4. A value
        // outside that range returns size minus index plus 1.
        int returnPosition = 0;
        for (int i = index; i < size + 1; i++) {
            if (i == value) {
                break;
            }
            returnPosition = returnPosition + 1;
        }
        return returnPosition;
    }


}
