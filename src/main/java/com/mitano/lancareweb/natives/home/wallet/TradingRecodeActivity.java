/*
 * Shows one month of trade records with that month's income and expense totals. More records load
 * page by page as the user scrolls, and the list can be filtered by a type chosen in a bottom
 * sheet and a month chosen in a year-month picker. onCreate reads the starting type from the
 * intent, binds the views, then starts three requests: the first trade date, the type list, and
 * page 1 of the current month. Each answer to the list or first-date request becomes a message to
 * handlerHolder, and handlerMessage updates the views from the shared fields list, income_sum,
 * pay_sum and firstDate. indexPage, isLoadMore, type and selectDate hold the paging and filter
 * state that every new list request reads.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.BaseAdapter;
import com.mitano.lancareweb.natives.adapter.TradeAdapter;
import com.mitano.lancareweb.natives.adapter.ViewHolder;
import com.mitano.lancareweb.natives.entity.FirstTradeDateEntity;
import com.mitano.lancareweb.natives.entity.TradeEntity;
import com.mitano.lancareweb.natives.entity.TradeListEntity;
import com.mitano.lancareweb.natives.entity.TradeTypeEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DateUtil;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.listitem.RecyclerItemLine;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.mitano.lancareweb.widget.pickerview.TimePickerView;
import com.http.RetrofitHttp.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易记录
 **/
public class TradingRecodeActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, TradeAdapter.OnClickListener {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.ac_recode_date)
    TextView ac_recode_date;
    @BindView(R.id.ac_recode_expend)
    TextView ac_recode_expend;
    @BindView(R.id.ac_recode_income)
    TextView ac_recode_income;
    @BindView(R.id.ac_trading_recode_list)
    RecyclerView ac_trading_recode_list;
    @BindView(R.id.empty_view)
    TextView empty_view;
    /**
     * Gives year and month joined by one dash; getList and init both split on that dash.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
    /**
     * Message codes posted to handlerHolder and handled in handlerMessage.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    private static final int SUCCESS_FIRSTDATE = 3;
    private static final int LOAD_MORE_FAIL = 4;
    /**
     * Only read after a server answer replaces it; handlerMessage then treats the value as seconds
     * by appending "000".
     */
    private String firstDate = "";
    private TimePickerView pvTime;
    /**
     * The month used by paging and filter requests. date starts as the same object and also sets
     * where the picker opens.
     */
    private Date selectDate;
    /**
     * Page number, starting at 1. It is raised just before a load-more request and lowered again
     * if that page fails or comes back empty.
     */
    private int indexPage = 1;
    private Date date;
    private TradeAdapter adapter;
    private HandlerUtils.HandlerHolder handlerHolder;
    private String income_sum = "";
    private String pay_sum = "";
    /**
     * The same list object is handed to TradeAdapter, so it is changed in place and never
     * replaced.
     */
    private List<TradeEntity> list = new ArrayList<>();
    /**
     * Type options for the filter sheet. It stays empty until getTypeList succeeds.
     */
    private List<TradeTypeEntity> stringList = new ArrayList<>();
    /**
     * Filter sent with every list request. It is 0 unless the intent supplies another value, as
     * QRCodeReceivedActivity does with 3.
     */
    private int type = 0;
    /**
     * Tells the list callback whether to append a page or replace the list.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_recode);
        date = new Date();
        selectDate = date;
        inIntent();
        init();
        firstDate = String.valueOf(date.getTime());
        // Must exist before the requests below, because their callbacks post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getFirstTrade();
        getTypeList();
        getList(type, 1, format.format(date));
        initPicktimer();
    }

    private void inIntent() {
        type = getIntent().getIntExtra("type", 0);
    }


    private void getTypeList() {
        // The types are replaced only when res is 1 and data is present. Any failure keeps the old
        // options without telling the user.
        HttpHelper.getJsonService().getTypeList().enqueue(new Callback<HttpResult<List<TradeTypeEntity>>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<List<TradeTypeEntity>>> call, @NonNull Response<HttpResult<List<TradeTypeEntity>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HttpResult<List<TradeTypeEntity>> result = response.body();
                    if (result.getRes() == 1 && result.getData() != null) {
                        stringList.clear();
                        stringList.addAll(result.getData());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResult<List<TradeTypeEntity>>> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * 获取列表
     */
    private void getList(int type, int indexPage, String date) {
        // The "yyyy-MM" text loses its dash, so year and month join into six digits.
        String time[] = date.split("-");
        String newTime = time[0] + time[1];
        // The 18 here matches the threshold in init's scroll listener, which only asks for more
        // once the adapter holds more than 17 items.
        HttpHelper.getJsonService().getList(newTime, type, 18, indexPage).enqueue(new Callback<HttpResult<TradeListEntity>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<TradeListEntity>> call, @NonNull Response<HttpResult<TradeListEntity>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    HttpResult<TradeListEntity> result = response.body();
                    if (result.getRes() == 1 && result.getData() != null) {
                        TradeListEntity data = result.getData();
                        // The totals are taken from every good answer, even a load-more page with
                        // no items.
                        income_sum = data.getIncome_sum();
                        pay_sum = data.getPay_sum();
                        // A load-more answer is added to the end of the list; a first-page answer
                        // replaces it. An empty first page clears the list and shows the empty
                        // view.
                        if (isLoadMore) {
                            if (data.getList() != null && data.getList().size() > 0) {
                                list.addAll(data.getList());
                            } else {
                                // For example, if the scroll asked for page 3 and got nothing,
                                // indexPage goes back to 2, so the next scroll asks for page 3
                                // again.
                                TradingRecodeActivity.this.indexPage--;
                                handlerHolder.obtainMessage(LOAD_MORE_FAIL).sendToTarget();
                                return;
                            }
                        } else {
                            if (data.getList() != null && data.getList().size() > 0) {
                                list.clear();
                                list.addAll(data.getList());
                            } else {
                                list.clear();
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                                return;
                            }
                        }
                        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
                    } else {
                        // A result other than res 1 with data shows the empty view.
                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                    }

                } else if (isLoadMore) {
                    TradingRecodeActivity.this.indexPage--;
                    handlerHolder.obtainMessage(LOAD_MORE_FAIL).sendToTarget();
                } else {
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResult<TradeListEntity>> call, @NonNull Throwable t) {
                if (isLoadMore) {
                    TradingRecodeActivity.this.indexPage--;
                    handlerHolder.obtainMessage(LOAD_MORE_FAIL).sendToTarget();
                } else {
                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                }
            }
        });

    }

    private void getFirstTrade() {
        // Only a good answer sets firstDate and posts SUCCESS_FIRSTDATE. Without one, the picker
        // gets no range from the first trade.
        HttpHelper.getJsonService().getFirstDate().enqueue(new Callback<HttpResult<FirstTradeDateEntity>>() {
            @Override
            public void onResponse(@NonNull Call<HttpResult<FirstTradeDateEntity>> call, @NonNull Response<HttpResult<FirstTradeDateEntity>> response) {
                if (response.isSuccessful()) {
                    HttpResult<FirstTradeDateEntity> result = response.body();
                    if (result != null) {
                        if (result.getRes() == 1 && result.getData() != null) {
                            firstDate = result.getData().getFirst_date();
                            handlerHolder.obtainMessage(SUCCESS_FIRSTDATE).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HttpResult<FirstTradeDateEntity>> call, @NonNull Throwable t) {

            }
        });
    }

    private void init() {
        ButterKnife.bind(this);
        TitleLayout.setBackEvent(this);
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(this) {
            @Override
            public void onMenuClick() {
                selectFiltrate();
            }
        });
        // The year and month are shown with 年 after the year and 月 after the month.
        String[] time = getTime(date).split("-");
        String newTime = time[0] + "年" + time[1] + "月";
        ac_recode_date.setText(newTime);

        ac_recode_date.setOnClickListener(this);
        // The adapter shares list, so changes made by the callbacks show after handlerMessage
        // refreshes the adapter.
        adapter = new TradeAdapter(this, list);
        ac_trading_recode_list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ac_trading_recode_list.setLayoutManager(linearLayoutManager);
        ac_trading_recode_list.addItemDecoration(new RecyclerItemLine(MeasureUtil.dp(this, 0.5f), MeasureUtil.dp(this, 20), 0, getResources().getColor(R.color.color_bdbdbd)));
        adapter.setOnClickListener(this);
        ac_trading_recode_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                int childCount = linearLayoutManager.getChildCount();
                int itemCount = linearLayoutManager.getItemCount();
                // More records load only when scrolling has stopped, the last item is visible, and
                // the adapter holds more than 17 items.
                if (adapter != null && childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastItem == itemCount - 1 && adapter.getItemCount() > (18 - 1)) {
                    // State 1 is set here. handlerMessage later sets 0 on SUCCESS or 2 on
                    // LOAD_MORE_FAIL.
                    adapter.changeState(1);
                    // After 500 ms the flag and page change just before the request. selectDate
                    // keeps paging inside the picked month.
                    handlerHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isLoadMore = true;
                            indexPage += 1;
                            getList(type, indexPage, getTime(selectDate));
                        }
                    }, 500);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    public void initPicktimer() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
        pvTime.setTime(date);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives month numbers 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        pvTime.setRangeMonth(month);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date d) {
                // Picking a month updates both dates, resets paging, and reloads page 1 of that
                // month.
                selectDate = d;
                date = d;
                String dates = DateUtil.timeToDate_Plus_3(d.getTime());
                ac_recode_date.setText(dates);
                indexPage = 1;
                isLoadMore = false;
                getList(type, indexPage, getTime(d));
            }

        });

    }

    public String getTime(Date date) {
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_recode_date:
                pvTime.setTime(date);
                pvTime.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                empty_view.setVisibility(View.GONE);
                ac_trading_recode_list.setVisibility(View.VISIBLE);
                adapter.changeState(0);
                ac_recode_expend.setText(getString(R.string.expend_price, "￥" + pay_sum));
                ac_recode_income.setText(getString(R.string.income_price, "￥" + income_sum));
                break;
            case LOAD_MORE_FAIL:
                adapter.changeState(2);
                break;
            case FAIL:
                empty_view.setVisibility(View.VISIBLE);
                ac_trading_recode_list.setVisibility(View.GONE);
                // The list may have just been cleared, so the adapter is refreshed even though it
                // is hidden. The totals keep their last values when the request failed.
                adapter.notifyDataSetChanged();
                ac_recode_expend.setText(getString(R.string.expend_price, "￥" + pay_sum));
                ac_recode_income.setText(getString(R.string.income_price, "￥" + income_sum));
                break;
            case SUCCESS_FIRSTDATE:
                if (!TextUtils.isEmpty(firstDate)) {
                    // date is the current time unless the picker changed it first. Both ends are
                    // parsed with Integer.valueOf, so timeToDate_Plus_1 must return digits only.
                    String endDate = DateUtil.timeToDate_Plus_1(date.getTime());
                    // Appending "000" multiplies the seconds value by 1000 as text before it is
                    // read as milliseconds.
                    String beginDate = DateUtil.timeToDate_Plus_1(Long.valueOf(firstDate + "000"));
                    pvTime.setRange(Integer.valueOf(beginDate), Integer.valueOf(endDate));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(int position) {
        // position indexes list directly, the same list the adapter shows.
        startActivity(new Intent(this, TradingRecodeDetailActivity.class).putExtra("id", list.get(position).getId()));
    }

    /**
     * 选择金钱类型
     */
    private void selectFiltrate() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_filtrate, null);
        RecyclerView filtrateList = view.findViewById(R.id.item_filtrate_list);
        // The type options are laid out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        filtrateList.setLayoutManager(layoutManager);
        final BottomSheet dialog;
        dialog = new BottomSheet.Builder(this).contentView(view).build();
        BaseAdapter<TradeTypeEntity, RecyclerView.ViewHolder> adapter = new BaseAdapter<TradeTypeEntity, RecyclerView.ViewHolder>(TradingRecodeActivity.this, R.layout.item_filtrate_view) {
            // Starts at 0 each time the sheet opens, whatever type is currently applied.
            private int oldPosition = 0;

            @Override
            protected RecyclerView.ViewHolder newHolder(View itemView) {
                return new ViewHolder(itemView);
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void onBind(RecyclerView.ViewHolder holder, final int position) {
                final TextView itemView1 = (TextView) holder.itemView;
                itemView1.setText(data.get(position).getName());
                // An item is drawn selected when its position equals the current type value.
                if (type == position) {
                    itemView1.setSelected(true);
                    itemView1.setTextColor(getResources().getColor(R.color.white));
                } else {
                    itemView1.setSelected(false);
                    itemView1.setTextColor(getResources().getColor(R.color.color_757575));
                }
                itemView1.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View v) {
                        // The view at oldPosition is taken from the layout manager, so it loses
                        // its highlight before the tapped item gains one.
                        TextView old = (TextView) layoutManager.findViewByPosition(oldPosition);
                        old.setSelected(false);
                        old.setTextColor(getResources().getColor(R.color.color_757575));
                        itemView1.setSelected(true);
                        itemView1.setTextColor(Color.WHITE);
                        oldPosition = position;
                        // The chosen type resets paging and reloads page 1 of the selected month,
                        // then the sheet closes.
                        type = Integer.valueOf(data.get(position).getType());
                        indexPage = 1;
                        isLoadMore = false;
                        getList(type, indexPage, getTime(selectDate));
                        dialog.dismiss();
                    }
                });
            }
        };
        adapter.setData(stringList);
        filtrateList.setAdapter(adapter);
        dialog.show();

    }
}
