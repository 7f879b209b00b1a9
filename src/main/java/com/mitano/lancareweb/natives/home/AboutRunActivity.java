/*
 * Shows a month-by-month running calendar and record list for the current year, and starts another
 * installed running app. Tabs and ViewPager pages cover January through the current month.
 * Selecting a page or resuming clears the shared month state and fetches that month's data with
 * Retrofit. The response fills mCalendarBeanList, mRecordsBeanList, singleDisMap and sumDistance,
 * then posts a message whose handler refreshes the calendar dots, the list and the total-distance
 * title. Tapping a day narrows the list to that day's records, and the start button shows a
 * confirmation dialog until it has been answered once.
 */
package com.mitano.lancareweb.natives.home;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.CalendarBean;
import com.mitano.lancareweb.bean.DateMessageBean;
import com.mitano.lancareweb.bean.RunningDataBean;
import com.mitano.lancareweb.bean.RunningRecordsBean;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.RunRecordsAdatapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.DateUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.calendarview.CalendarCard;
import com.mitano.lancareweb.widget.calendarview.CalendarViewAdapter;
import com.mitano.lancareweb.widget.calendarview.CustomDate;
import com.mitano.lancareweb.widget.recyclerview.DividerItemDecoration;
import com.google.android.material.tabs.TabLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutRunActivity extends BaseActivity implements CalendarCard.OnCellClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Month tab titles indexed by zero-based month, matching Calendar.MONTH.
     */
    private static final String[] TAB_TITLE = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    @BindView(R.id.tablayout_mounth)
    TabLayout mTabLayout;
    @BindView(R.id.vp_date)
    ViewPager vp_date;
    @BindView(R.id.date_year_txt)
    TextView date_year_txt;
    @BindView(R.id.txt_date_sum)
    TextView title_Sum;
    @BindView(R.id.date_recycle)
    RecyclerView mRecyclerView;
    /**
     * One calendar card per page, from January up to the month that was current at creation.
     */
    private CalendarCard[] views;
    private CalendarCard[] mShowViews;
    private CalendarViewAdapter<CalendarCard> adapter;
    public int mSelMonth;//当前显示的月份
    public int mSelYear;  //当前显示的年份
    private List<String> tablayoutS;
    private RunRecordsAdatapter mAdatapter;
    private List<RunningRecordsBean> mRecordsBeanList = new ArrayList<>();//跑步记录数据集

    private List<CalendarBean> mCalendarBeanList = new ArrayList<>();
    /**
     * Holds the records of the last tapped day; it is cleared and refilled on each tap.
     */
    private List<RunningRecordsBean> tmpeSingleDaysList = new ArrayList<>();
    /**
     * Message codes posted to handlerHolder: SUCCESS when the server returns res 1, NO_DB for any
     * other non-null body.
     */
    private static final int SUCCESS = 0x00;
    private static final int NO_DB = 0x01;
    /**
     * Month total distance text from the last response; empty makes the title show 0km.
     */
    private String sumDistance = "";
    private HandlerUtils.HandlerHolder handlerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_run_layout);
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset all month state before refetching, because getNetData only appends records and
        // distances and never clears them itself.
        sumDistance = "";
        tmpeSingleDaysList.clear();
        mRecordsBeanList.clear();
        singleDisMap.clear();
        mAdatapter.notifyDataSetChanged();
        getNetData(mSelYear, mSelMonth);
    }

    private void init() {
        ButterKnife.bind(this);
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        Calendar calendar = Calendar.getInstance();
        mSelYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so mSelMonth serves as both page index and tab index;
        // March gives 2.
        mSelMonth = calendar.get(Calendar.MONTH);
        tablayoutS = Arrays.asList(TAB_TITLE);
    }

    private void initView() {
        // Only months up to the current one get a page: in March, mSelMonth + 1 = 3 cards for
        // January to March.
        views = new CalendarCard[mSelMonth + 1];
        for (int i = 0; i < mSelMonth + 1; i++) {
            views[i] = new CalendarCard(this, this, mCalendarBeanList);
        }
        adapter = new CalendarViewAdapter<>(views, mSelMonth + 1);
        vp_date.setAdapter(adapter);
        mTabLayout.setupWithViewPager(vp_date);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.white), getResources().getColor(R.color.icon_red));
        vp_date.setCurrentItem(mSelMonth);
        // The tab count equals the page count set above, so j never passes the twelve titles.
        for (int j = 0; j < mTabLayout.getTabCount(); j++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(j);//获得每个tab
            tab.setText(tablayoutS.get(j));  //为每个tab设置标题
        }
        mAdatapter = new RunRecordsAdatapter(this, mRecordsBeanList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdatapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        vp_date.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sumDistance = "";
                tmpeSingleDaysList.clear();
                mRecordsBeanList.clear();
                singleDisMap.clear();
                mAdatapter.notifyDataSetChanged();
                // The fetch uses position before mSelMonth is updated; the month travels with the
                // request and returns in the message, so the handler updates the matching card.
                getNetData(mSelYear, position);
                mSelMonth = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        title_Sum.setText("总里程:0km");
    }

    /**
     * The in-flight request, kept so a later request can cancel one that is still pending.
     */
    private Call<DateMessageBean> call;

    public void getNetData(int mYear, final int mMonth) {
        DialogUtil.getInstance().show(this, "努力加载中...");
        // Cancelling drops the earlier month's response so its records are not appended to the new
        // month's lists.
        if (call != null) {
            call.cancel();
        }
        mCalendarBeanList.clear();
        // The server month is one-based: page 0 is sent as "1".
        call = HttpHelper.getJsonService().getRecords(Constant.getUserId(this), "" + mYear, "" + (mMonth + 1));
        call.enqueue(new Callback<DateMessageBean>() {
            @Override
            public void onResponse(Call<DateMessageBean> call, Response<DateMessageBean> response) {
                if (response.isSuccessful()) {
                    DateMessageBean mDateMessageBean = response.body();
                    if (mDateMessageBean != null && mDateMessageBean.getRes() == 1) {
                        RunningDataBean mRunningDataBean = mDateMessageBean.getData();
                        mCalendarBeanList.clear();
                        if (mRunningDataBean != null) {
                            if (mRunningDataBean.getCalendar() != null) {
                                mCalendarBeanList.addAll(mRunningDataBean.getCalendar());
                                // Flatten every day's records into the month list; days with null
                                // records add nothing.
                                for (int i = 0; i < mCalendarBeanList.size(); i++) {
                                    if (mCalendarBeanList.get(i).getRecords() != null) {
                                        mRecordsBeanList.addAll(mCalendarBeanList.get(i).getRecords());
                                    }
                                }
                                for (CalendarBean c : mCalendarBeanList) {
                                    // Maps each day string to that day's total distance, which the
                                    // adapter receives with the month list.
                                    singleDisMap.put(c.getDaystr(), c.getTotaldistance());
                                }
                                sumDistance = mRunningDataBean.getMonthtotaldistance();
                            }
                        }
                        // The requested month rides in obj; all view updates happen in
                        // handlerMessage.
                        handlerHolder.obtainMessage(SUCCESS, mMonth).sendToTarget();
                    } else {
                        handlerHolder.obtainMessage(NO_DB, mMonth).sendToTarget();
                    }
                } else {
                    // An unsuccessful HTTP status only closes the loading dialog; the previous
                    // title and list stay.
                    DialogUtil.getInstance().close();
                }
            }

            @Override
            public void onFailure(Call<DateMessageBean> call, Throwable t) {
                // A cancelled call was replaced by a newer request whose loading dialog is still
                // showing, so it must not close it.
                if (call.isCanceled()) {
                    return;
                }
                DialogUtil.getInstance().close();
            }
        });
    }

    public void starRun(View view) {
        // Either dialog button stores true under this key, so the dialog appears only until the
        // user answers it once.
        boolean isOpen = Constant.getSharedPreferencesValueByKeyBoolean(this, Constant.startRunDialog);
        if (isOpen) {
            startNextApp();
        } else {
            initDialog();
        }
    }

    public void startNextApp() {
        // Launching by explicit component throws if that app is not installed; the catch opens a
        // web page in a browser instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.runners.runmate", "com.runners.runmate.ui.activity.WelcomeActivity_");
            intent.setComponent(cn);
            intent.putExtra("key", "蓝卡");
            intent.putExtra("uid", Constant.getUserId(this));
            intent.putExtra("name", Constant.getSharedPreferencesValueByKeyString(this, "user_name"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.runtogether.cn/"));
            startActivity(intent);
        }
    }

    @Override  //重写日历滚动监听事件
    public void changeDate(CustomDate date) {
        // Only the year is shown here; the month is conveyed by the selected tab.
        date_year_txt.setText((date.getYear() + "年"));
    }

    @Override //日历点击事件
    public void clickDate(CustomDate date) {
        tmpeSingleDaysList.clear();
        for (int i = 0; i < mCalendarBeanList.size(); i++) {
            // Turns a bean's day string into day numbers as strings, which are compared with the
            // tapped day.
            List<String> tmpList = DateUtil.getDaysByCanlder(mCalendarBeanList.get(i).getDaystr());
            if (tmpList.contains(String.valueOf(date.day))) {
                if (mCalendarBeanList.get(i).getRecords() != null) {
                    tmpeSingleDaysList.addAll(mCalendarBeanList.get(i).getRecords());
                }
                // Unlike the month view, this passes no distance map but a single total; if
                // several beans match, records from all accumulate while the last one's total is
                // kept.
                mAdatapter.setDataList(tmpeSingleDaysList, null, mCalendarBeanList.get(i).getTotaldistance());
            }
        }
        // If no bean matches, the list is refreshed with whatever tmpeSingleDaysList holds, empty
        // after the clear above.
        mAdatapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        views = null;
        mRecordsBeanList.clear();
        mCalendarBeanList.clear();
        tmpeSingleDaysList.clear();
    }

    /**
     * Day string to that day's total distance, filled by getNetData and cleared with the other
     * month state.
     */
    private Map<String, String> singleDisMap = new ArrayMap<>();

    /**
     * 刷新日历中的小圆点
     **/
    private void upDateCalendar(List<CalendarBean> beanList, int mMonth) {
        CalendarCard[] allItems = adapter.getAllItems();
        int len = allItems.length;
        mShowViews = allItems;
        // mMonth is a page index below the card count, so the modulo keeps it in range; with 3
        // cards, month 2 selects the third card.
        mShowViews[mMonth % len].setDaysHasThingList(beanList);
        mShowViews[mMonth % len].skipSlide(mMonth);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                mRecyclerView.setVisibility(View.VISIBLE);
                int mMonth = (int) msg.obj;
                upDateCalendar(mCalendarBeanList, mMonth);
                // Month view: the adapter gets the whole month list and the per-day distance map,
                // with no single total.
                mAdatapter.setDataList(mRecordsBeanList, singleDisMap, null);
                mAdatapter.notifyDataSetChanged();
                break;
            case NO_DB:
                mRecyclerView.setVisibility(View.GONE);
                int monthTmp = (int) msg.obj;
                // Passing null clears the day markers on that month's card.
                upDateCalendar(null, monthTmp);
                break;
        }
        // Both cases close the loading dialog and refresh the title, which reads 0km when
        // sumDistance is empty.
        DialogUtil.getInstance().close();
        if (TextUtils.isEmpty(sumDistance)) {
            title_Sum.setText("总里程:0km");
        } else {
            title_Sum.setText("总里程:" + sumDistance + "km");
        }
    }

    public void initDialog() {
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setTitle(getResources().getString(R.string.reminder));
        selfDialog.setTextColor(R.color.black);
        selfDialog.setMessage(getResources().getString(R.string.about_run_dialog_content));
        selfDialog.setYesOnclickListener(getResources().getString(R.string.dialog_confirm), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                // Both answers store the flag; with cancel disabled, answering is the only way to
                // close the dialog.
                Constant.editSharedPreferences(Constant.startRunDialog, true, AboutRunActivity.this);
                startNextApp();
            }
        });
        selfDialog.setNoOnclickListener(getResources().getString(R.string.dialog_quit), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
                Constant.editSharedPreferences(Constant.startRunDialog, true, AboutRunActivity.this);
            }
        });
        selfDialog.setCancelable(false);
        selfDialog.show();
    }
}
