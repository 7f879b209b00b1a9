/*
 * Shows a bottom-sheet date picker with three wheels (year, month and day) and reports the chosen
 * date through OnSelectedDateListener. The constructor does all the work: it inflates the layout,
 * shows the sheet at once and fills the wheels, so the listener can only be attached while the
 * sheet is already visible. Wheel positions are zero-based indexes, turned back into values by
 * adding minDate for years and 1 for months and days. Changing the year rebuilds the month wheel,
 * and rebuilding or changing the month rebuilds the day wheel, which keeps dates after today off
 * the wheels.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.wheelview.OnWheelChangedListener;
import com.mitano.lancareweb.widget.wheelview.OnWheelScrollListener;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 选择 日期dialog
 *
 */

public class ChooseDateDialog {

	private Context context;

	public interface OnSelectedDateListener {

		void onSelected(int yearT, int monthT, int dayT);
	}

	/**
	 * First year on the year wheel, so year index 0 means minDate. It defaults to 1950 and can be
	 * replaced through the second constructor.
	 */
	private int minDate = 1950;

	/**
	 * Today's year, month (1-12) and day, read once in init and used both as upper limits and as
	 * the starting selection.
	 */
	private int curYear;
	private int curMonth;
	private int curDay;

	/** 日期滚轮 */
	private WheelView wheel_year;
	private WheelView wheel_month;
	private WheelView wheel_day;

	/** 取消按钮 */
	private View cancel;
	/** 确定按钮 */
	private View confirm;

	private View view;
	private OnSelectedDateListener onSelectedDateListener;

	public ChooseDateDialog(Context context) {
		this.context = context;
		init();
	}

	public ChooseDateDialog(Context context, int minDate) {
		this.context = context;
		this.minDate = minDate;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_date, null);
		BottomSheet dialog = new BottomSheet.Builder(context)
				.contentView(view)
				.build();
		dialog.show();

		wheel_year = (WheelView) view.findViewById(R.id.wheel_year);
		wheel_month = (WheelView) view.findViewById(R.id.wheel_month);
		wheel_day = (WheelView) view.findViewById(R.id.wheel_day);

		cancel = view.findViewById(R.id.cancel);
		confirm = view.findViewById(R.id.cancel);

		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
		curDay = calendar.get(Calendar.DAY_OF_MONTH);

		// The year wheel holds every year from minDate to curYear inclusive, so it has curYear -
		// minDate + 1 items.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, minDate, curYear);
		numericWheelAdapter.setLabel(" ");
		wheel_year.setViewAdapter(numericWheelAdapter);
		numericWheelAdapter.setTextColor(R.color.black);
		numericWheelAdapter.setTextSize(20);
		wheel_year.setCyclic(false);// 不可循环滚动
		wheel_year.addScrollingListener(startScrollListener);
		// Starts on the current year, which is always the last index because the range ends at
		// curYear.
		wheel_year.setCurrentItem(returnPosition(minDate, curYear, curYear));
		// The month wheel must be built before the day wheel, because the day count is read from
		// the month wheel's current item.
		initStartMonth(wheel_year.getCurrentItem() + minDate);
		initStartDayAdapter();

		wheel_year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				// Rebuilding the month wheel resets its selection, so the day wheel is rebuilt
				// after it to match.
				int year_num = wheel_year.getCurrentItem() + minDate;
				initStartMonth(year_num);
				initStartDayAdapter();
			}
		});

		view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indexes are turned back into calendar values: month index 0 is month 1 and day
				// index 0 is day 1.
				int yearT = wheel_year.getCurrentItem() + minDate;
				int monthT = wheel_month.getCurrentItem() + 1;
				int dayT = wheel_day.getCurrentItem() + 1;
				// With no listener set, the callback is skipped but the sheet still closes.
				if (null != onSelectedDateListener) {
					onSelectedDateListener.onSelected(yearT, monthT, dayT);
				}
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

	private void initStartMonth(int year_num) {
		int tempMonth = 12;
		// Only in the current year is the month wheel cut off at today's month; any other year
		// shows all 12.
		if (curYear == year_num) {
			tempMonth = curMonth;
		}

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, tempMonth, "%02d");
		numericWheelAdapter.setLabel(" ");
		wheel_month.setViewAdapter(numericWheelAdapter);
		numericWheelAdapter.setTextColor(R.color.black);
		numericWheelAdapter.setTextSize(20);
		wheel_month.setCyclic(false);// 不可循环滚动
		wheel_month.addScrollingListener(startScrollListener);
		// Selects today's month, e.g. curMonth 5 gives index 4; in the current year this is the
		// last item.
		wheel_month.setCurrentItem(returnPosition(1, tempMonth, curMonth));

		wheel_month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				initStartDayAdapter();
			}
		});
	}


	private void initStartDayAdapter() {
		wheel_day = (WheelView) view.findViewById(R.id.wheel_day);

		// The day count comes from the selected year and month values.
		int day_num = getDay(wheel_year.getCurrentItem() + minDate, wheel_month.getCurrentItem() + 1);

		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, day_num, "%02d");
		numericWheelAdapter.setLabel(" ");
		numericWheelAdapter.setTextColor(R.color.black);
		numericWheelAdapter.setTextSize(20);
		wheel_day.setViewAdapter(numericWheelAdapter);
		wheel_day.setCyclic(false);// 不可循环滚动
		wheel_day.addScrollingListener(startScrollListener);
		// Tries to keep today's day number; if the month has fewer days than curDay,
		// returnPosition returns day_num, one past the last index.
		int tempD = returnPosition(1, day_num, curDay);
		wheel_day.setCurrentItem(tempD);
	}

	/**
	 * Returns the number of days in month (1-12) of year, treating year % 4 == 0 as the leap-year
	 * test, so February gets 29 days in those years and 28 in others; a month outside 1-12 keeps
	 * the default 30.
	 */
	public int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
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
				day = 31;
				break;
			case 2:
				day = flag ? 29 : 28;
				break;
			case 3:
				day = 31;
				break;
			case 4:
				day = 30;
				break;
			case 5:
				day = 31;
				break;
			case 6:
				day = 30;
				break;
			case 7:
				day = 31;
				break;
			case 8:
				day = 31;
				break;
			case 9:
				day = 30;
				break;
			case 10:
				day = 31;
				break;
			case 11:
				day = 30;
				break;
			case 12:
				day = 31;
				break;

		}

		// This check reads the wheels, not the arguments: when they show today's year and month,
		// the count is capped at today's day.
		if (wheel_year.getCurrentItem() + minDate == curYear && wheel_month.getCurrentItem() + 1 == curMonth) {
			day = curDay - 0;
		}

		return day;
	}

	/**
	 * Counts steps from start to n, giving n's zero-based index in start..end, e.g. (1, 12, 5)
	 * gives 4; if n is not in the range, the loop runs to the end and returns end - start + 1.
	 */
	private int returnPosition(int start, int end, int n) {
		int num = 0;
		for (int i = start; i < end + 1; i++) {
			if (i == n) {
				break;
			}
			num++;
		}

		return num;
	}

	/**
	 * Shared by all three wheels; when a scroll ends, it only logs the current selection as
	 * year/month/day.
	 */
	OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
			String date = "" + (wheel_year.getCurrentItem() + minDate)
					+ "/" + (wheel_month.getCurrentItem() + 1)
					+ "/" + (wheel_day.getCurrentItem() + 1);
			Log.d("zalvevo", "date:" + date);
		};
	};

	/**
	 * Must be set for confirm to report anything, and because the sheet is already showing after
	 * construction, it should be set right after the constructor.
	 */
	public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
		this.onSelectedDateListener = onSelectedDateListener;
	}
}
