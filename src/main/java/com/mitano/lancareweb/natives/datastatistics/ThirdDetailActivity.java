/*
 * Shows per-item counts and prices for one clinic over a chosen date range, and lets the user find
 * that clinic by typing its name. Typing fires ClinicWatcher, which clears the chosen id and posts
 * the keyword to the suggestion endpoint. Replies reach searchResultHandler, which fills
 * searchNameList and shows lenoveResultList, and tapping an entry in onItemClick sets clinicId.
 * The search button, or an intent carrying both name and id, calls getStatisticsDetialData, which
 * sends the nowDate–futureDate window with clinicId and lists the rows plus a total row. Every
 * path that sets the box's text in code clears isNeedAssociate first, so that change skips the
 * suggestion lookup.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.adapter.AssociateClinicAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignSearchAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.ThirdDetailListAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.header.StatisticsSearchHeader;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the item-click listener for the suggestion list, registered in initView.
 */
public class ThirdDetailActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.search_rr)
    RelativeLayout searchRr;
    @BindView(R.id.lenove_result_list)
    MineListView lenoveResultList;
    @BindView(R.id.now_date)
    TextView nowDateText;
    @BindView(R.id.future_date)
    TextView futureDateText;
    @BindView(R.id.calendar_lr)
    RelativeLayout calendarLr;
    @BindView(R.id.search_clinic)
    TextView searchClinic;
    @BindView(R.id.rl_info)
    LinearLayout rlInfo;
    @BindView(R.id.server_lr)
    RelativeLayout serverLr;
    @BindView(R.id.server_list)
    MineListView serverList;
    @BindView(R.id.detial_info)
    LinearLayout detialInfo;
    /**
     * Latest detail request, kept so onDestroy can cancel it; each search overwrites it.
     */
    private Call<ThirdDetailBean> beanCall;
    /**
     * Intent extra keys written by start and read in initView; the detail lookup runs at startup
     * only when both extras are non-empty.
     */
    private static final String HOST_NAME = "HOST_NAME";
    private static final String HOST_ID = "HOST_ID";
    /**
     * clinicId is what the detail request sends: set from the intent or a picked suggestion, and
     * nulled by delete, by typing and by a no-result suggestion reply.
     */
    private String clinicName, clinicId;
    /**
     * Backing list shared with associateClinicAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same object.
     */
    private List<SearchAssociateResult> searchNameList = new ArrayList<>();
    /**
     * 联想搜索
     */
    private AssociateClinicAdapter associateClinicAdapter;
    /**
     * Set back to true after every text change, so false suppresses the lookup for just the one
     * setText that follows.
     */
    private boolean isNeedAssociate = true;  // 是否需要关联搜索
    private DatePickerDialog datePickerDialog;
    /**
     * Held at 00:00:00.000 by initView; date picks change only its year, month and day.
     */
    private Calendar nowDate;  // 当前日期
    /**
     * Held at 23:59:59.999 so the window includes the whole of its last day.
     */
    private Calendar futureDate;  // 未来日期
    /**
     * Set just before the date dialog opens; tells the shared listener which calendar to update.
     */
    private boolean isNowDate;
    private boolean isDirect = false;
    /**
     * 搜索结果
     */

    private StatisticsSearchHeader statisticsSearchHeader;
    private SignSearchAdapter searchServerAdapter;
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void responseNetExceptionClickEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_detail);
        // The view setup is deferred into a Runnable given to checkAndRun; until it runs, nowDate
        // and futureDate stay null.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initView() {
        // Start of today: clear the time fields so the request window begins at midnight.
        nowDate = Calendar.getInstance(Locale.CHINA);
        nowDate.set(Calendar.HOUR_OF_DAY, 0);
        nowDate.set(Calendar.MINUTE, 0);
        nowDate.set(Calendar.SECOND, 0);
        nowDate.set(Calendar.MILLISECOND, 0);
        // End of today: the last millisecond, so a same-day range covers all of that day.
        futureDate = Calendar.getInstance(Locale.CHINA);
        futureDate.set(Calendar.HOUR_OF_DAY, 23);
        futureDate.set(Calendar.MINUTE, 59);
        futureDate.set(Calendar.SECOND, 59);
        futureDate.set(Calendar.MILLISECOND, 999);
        detialInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸详情区域时收起联想列表
                lenoveResultList.setVisibility(View.GONE);
                // Consumes the touch so it is not handled further once the suggestions are hidden.
                return true;
            }
        });
        // Registered before the setText below, so the prefilled name also passes through
        // ClinicWatcher.
        clinicSearch.addTextChangedListener(new ClinicWatcher());
        lenoveResultList.setOnItemClickListener(this);
        // Both labels start at today, matching the two calendars.
        nowDateText.setText(fmtDate.format(new Date()));
        futureDateText.setText(fmtDate.format(new Date()));
        clinicName = getIntent().getStringExtra(HOST_NAME);
        clinicId = getIntent().getStringExtra(HOST_ID);
        // Both extras are needed; a name without an id leaves the screen in plain search mode.
        if (!TextUtils.isEmpty(clinicName) && !TextUtils.isEmpty(clinicId)) {
            setTitle("详情");
            // Cleared before setText so ClinicWatcher keeps clinicId and does not start a
            // suggestion lookup for the preset name.
            isNeedAssociate = false;
            clinicSearch.setText(clinicName);
            clinicSearch.setSelection(clinicName.length());
            // Fetches at once with today's default window.
            getStatisticsDetialData(clinicId);
        } else {
            setTitle("搜索");
        }
        // The header is added once per activity; each search replaces only the adapter.
        View v = View.inflate(this, R.layout.third_detail_list_header, null);
        serverList.addHeaderView(v);
    }

    /**
     * 开始第三方详情
     */
    public static void start(Context context, String clinicName, String host_id) {
        // Either argument may be null or empty, in which case initView opens in search mode.
        Intent intent = new Intent(context, ThirdDetailActivity.class);
        intent.putExtra(HOST_NAME, clinicName);
        intent.putExtra(HOST_ID, host_id);
        context.startActivity(intent);
    }

    @OnClick({R.id.delete, R.id.search_clinic, R.id.now_date, R.id.future_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Suppresses the lookup for the clearing setText below; the watcher re-arms the
                // flag afterwards.
                isNeedAssociate = false;
                clinicId = null;
                clinicSearch.setText("");
                break;
            case R.id.now_date:
                // One dialog serves both labels; this flag routes the picked date to nowDate.
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
            case R.id.search_clinic:
                // clinicId comes from the intent or a picked suggestion. It is null after delete,
                // after typing, or after a lookup with no result.
                getStatisticsDetialData(clinicId);
                break;

        }
    }

    // 获取详情数据
    private void getStatisticsDetialData(String clinicId) {
        // The progress dialog is closed in both callbacks.
        DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
        // Epoch seconds. For the default same-day window futureTime minus nowTime is 86399:
        // 86,399,999 ms apart, with futureTime's last 999 ms truncated away.
        String nowTime = String.valueOf(nowDate.getTimeInMillis() / 1000);
        String futureTime = String.valueOf(futureDate.getTimeInMillis() / 1000);
        // clinicId may be null here, for example after delete or typing; the request is sent
        // anyway.
        beanCall = HttpHelper.getJsonService().getThirdDetail(nowTime, futureTime, clinicId);
        beanCall.enqueue(new Callback<ThirdDetailBean>() {
            @Override
            public void onResponse(Call<ThirdDetailBean> call, Response<ThirdDetailBean> response) {
                ThirdDetailBean bean = response.body();
                DialogUtil.getInstance().close();
                // res 1 means success; any other code or an empty body shows the failure toast.
                if (bean != null && bean.res == 1) {
                    serverLr.setVisibility(View.VISIBLE);
                    // A total row is built from the response totals and appended last; flag true
                    // marks it for the adapter.
                    ThirdDetailBean.DataBean dataBean = new ThirdDetailBean.DataBean();
                    dataBean.title = "总计";
                    dataBean.num = bean.total_num;
                    dataBean.price = bean.total_price;
                    dataBean.flag = true;
                    bean.data.add(dataBean);
                    // A new adapter per search replaces the previous rows outright.
                    ThirdDetailListAdapter adapter = new ThirdDetailListAdapter(ThirdDetailActivity.this, bean.data);
                    serverList.setAdapter(adapter);
                } else {
                    Tool.showToast(LCWebApplication._context, "网络请求失败");
                }
            }

            @Override
            public void onFailure(Call<ThirdDetailBean> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request; earlier ones were replaced in beanCall.
        if (beanCall != null) {
            beanCall.cancel();
        }
    }

    /**
     * 设置搜索联想适配器
     */
    private void setAssociateAdapter() {
        // Created once on searchNameList; later replies change that list and only notify.
        if (associateClinicAdapter == null) {
            associateClinicAdapter = new AssociateClinicAdapter(this, searchNameList);
            lenoveResultList.setAdapter(associateClinicAdapter);
        } else {
            associateClinicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置日期
     *
     * @param isNow
     * @param year
     * @param month
     * @param dayOfMonth
     */
    private void setDate(boolean isNow, int year, int month, int dayOfMonth) {
        // Only year, month and day change, so nowDate keeps 00:00:00.000 and futureDate
        // 23:59:59.999. month is zero-based in both DatePicker and Calendar, so March arrives as 2
        // and formats as 03.
        if (isNow) {
            nowDate.set(Calendar.YEAR, year);
            nowDate.set(Calendar.MONTH, month);
            nowDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            nowDateText.setText(fmtDate.format(nowDate.getTime()));
        } else {
            futureDate.set(Calendar.YEAR, year);
            futureDate.set(Calendar.MONTH, month);
            futureDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            futureDateText.setText(fmtDate.format(futureDate.getTime()));
        }
    }

    /**
     * Reads isNowDate when a date is confirmed, so it updates whichever label was tapped last.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            setDate(isNowDate, year, month, dayOfMonth);
        }
    };

    private DatePickerDialog newDatePickerDialog() {
        // Built lazily once, starting at today's date, and reused for both labels.
        if (datePickerDialog == null) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    datePickerListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clinicId now points to the tapped suggestion for the next search.
        clinicId = searchNameList.get(position).getId();
        String clinicName = searchNameList.get(position).getName();
        this.clinicName = clinicName;
        // Keeps ClinicWatcher from clearing the new clinicId and looking up the chosen name again;
        // the watcher still clears and hides the suggestions.
        isNeedAssociate = false;
        clinicSearch.setText(clinicName);
    }

    /**
     * EditText listener
     */
    class ClinicWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // True only for user edits, since the code paths that call setText clear it first.
            if (isNeedAssociate) {
                // The typed text no longer matches a picked clinic, so the id is dropped until a
                // suggestion is chosen.
                clinicId = null;
                getLenoveData(s.toString());
            }
            // Re-armed every time, so a suppression covers exactly one text change.
            isNeedAssociate = true;
            // Old suggestions are hidden at once; the reply to the lookup above shows new ones
            // through searchResultHandler.
            searchNameList.clear();
            lenoveResultList.setVisibility(View.GONE);
        }
    }

    /**
     * Message what codes handled by searchResultHandler.
     */
    public static final int ASSOCIATE_RESULT = 1;
    public static final int ASSOCIATE_NO_RESULT = 0;
    public static final int SEARCH_DETIAL = 2;
    public static final int SEARCH_NO_RESULT = 3;

    private void getLenoveData(String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // Posts the text as the keyword field; only replies with res 1 or 0 are acted on, and
        // other codes and errors are dropped.
        MyAsyncHttp.post(UrlManager.GET_ASSOCIATE_STATISTICS_URL, map, 111, new JsonCallback() {
            @Override
            public void onBefore(int requestId) {
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                try {
                    // A reply without res throws JSONException and is only logged.
                    if (response.getInt("res") == 1) {
                        BaseResponse<List<SearchAssociateResult>> data = JSON.parseObject(response.toString(),
                                new TypeReference<BaseResponse<List<SearchAssociateResult>>>() {
                                });
                        // Parsed here and handed to the handler, which does all list and view
                        // changes.
                        searchResultHandler.obtainMessage(ASSOCIATE_RESULT, data).sendToTarget();
                    } else if (response.getInt("res") == 0) {
                        // msg defaults to an empty string when absent.
                        searchResultHandler.obtainMessage(ASSOCIATE_NO_RESULT, response.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int requestId) {
            }

            @Override
            public void onAfter(int requestId) {
            }
        });
    }

    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to that looper and handleMessage runs there.
     */
    private Handler searchResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ASSOCIATE_NO_RESULT:
                    clinicId = null; // 当查不到数据的否则把clinicId置空
                    searchNameList.clear();
                    lenoveResultList.setVisibility(View.GONE);
                    // Shows the server's message, which may be empty.
                    Toast.makeText(ThirdDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case ASSOCIATE_RESULT:
                    BaseResponse<List<SearchAssociateResult>> data = (BaseResponse<List<SearchAssociateResult>>) msg.obj;
                    // An empty list hides the suggestions with no toast and, unlike the no-result
                    // case, leaves clinicId unchanged.
                    if (data.getData().size() == 0) {
                        searchNameList.clear();
                        lenoveResultList.setVisibility(View.GONE);
                    } else {
                        searchNameList.clear();
                        searchNameList.addAll(data.getData());
                        lenoveResultList.setVisibility(View.VISIBLE);
                        setAssociateAdapter();
                    }
                    break;
            }
        }
    };
}
