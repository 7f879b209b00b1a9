/*
 * Queries per-module app activity details for a keyword between a start date and an end date, and
 * lists the results. onCreate binds the views. When the starting intent carries a module name, it
 * fills the search box and queries at once; otherwise it waits for the search button. The typed
 * keyword and the two chosen dates are held in fields and read each time getAppActiveDetial builds
 * the request. One date picker dialog serves both date fields, and isNowDate tells its listener
 * which calendar to change.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AppDetialAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

/**
 * 功能模块搜索
 */
public class AppActiveSearchActivity extends BaseActivity {
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.app_active_list)
    MineListView appActiveList;
    private AppDetialAdapter adapter;
    private String keyWords;
    private Unbinder unbinder;
    private boolean isNowDate;
    @BindView(R.id.now_date)
    TextView nowDate;
    @BindView(R.id.future_date)
    TextView futureDate;
    private Calendar nowDateCalendar;
    private Calendar futureDateCalendar;
    private DatePickerDialog datePickerDialog;

    private List<AppFunctionBean> appActiveDetials=new ArrayList<>();
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    private Call<HttpResult<List<AppFunctionBean>>> resultCall;
    @BindView(R.id.title_info)
    TextView titleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_active_detial);
        keyWords = getIntent().getStringExtra("module_name");
        // View fields stay null until this binding, so no view is touched before it.
        unbinder = ButterKnife.bind(this);
        // Both calendars start at the current moment, so a search made before any date is picked
        // covers today only, matching the two labels set next.
        nowDateCalendar = Calendar.getInstance(Locale.CHINA);
        futureDateCalendar = Calendar.getInstance(Locale.CHINA);
        nowDate.setText(fmtDate.format(new Date()));
        futureDate.setText(fmtDate.format(new Date()));
        if(!TextUtils.isEmpty(keyWords)){
            clinicSearch.setText(keyWords);
            // Moves the cursor to the end of the prefilled text.
            clinicSearch.setSelection(keyWords.length());
            getAppActiveDetial(keyWords);
            titleInfo.setText("详情");
        }else{
            titleInfo.setText("搜索");
        }
    }

    private void getAppActiveDetial(String keyword) {
        DialogUtil.getInstance().show(this, "正在请求...");
        // Both dates are sent as yyyy-MM-dd strings taken from the two calendars. The call is kept
        // in resultCall so onDestroy can cancel it. A newer search replaces the reference, so only
        // the latest call can be cancelled.
        resultCall = HttpHelper.getJsonService().getAppActiveDetial(fmtDate.format(nowDateCalendar.getTime()),fmtDate.format(futureDateCalendar.getTime()),keyword);
        resultCall.enqueue(new ResultCallBack<List<AppFunctionBean>>() {
            @Override
            public void onSuccess(List<AppFunctionBean> appActiveDetial) {
                // A null result changes nothing. An empty result hides the list but leaves the old
                // rows in appActiveDetials. Otherwise the same list object is cleared and refilled
                // rather than replaced; the adapter is created on the first non-empty result and
                // only notified after that.
                if(appActiveDetial!=null){
                    if(appActiveDetial.size() == 0){
                        appActiveList.setVisibility(View.GONE);
                    }else{

                        appActiveList.setVisibility(View.VISIBLE);
                        appActiveDetials.clear();
                        appActiveDetials.addAll(appActiveDetial);
                        setDetialAdapter();


                    }
                }
            }
        });
    }
    private void setDetialAdapter() {
        if (adapter == null) {
            adapter = new AppDetialAdapter(this, appActiveDetials);
            appActiveList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * month is zero-based as DatePicker delivers it, which matches Calendar.MONTH, so month 0 sets
     * January. The time of day from the initial getInstance stays unchanged; only the formatted
     * date is shown and sent.
     */
    private void setDate(boolean isNowDate, int year, int month, int dayOfMonth) {
        if (isNowDate) {
            nowDateCalendar.set(Calendar.YEAR, year);
            nowDateCalendar.set(Calendar.MONTH, month);
            nowDateCalendar.set(Calendar.DATE, dayOfMonth);
            nowDate.setText(fmtDate.format(nowDateCalendar.getTime()));
        } else {
            futureDateCalendar.set(Calendar.YEAR, year);
            futureDateCalendar.set(Calendar.MONTH, month);
            futureDateCalendar.set(Calendar.DATE, dayOfMonth);
            futureDate.setText(fmtDate.format(futureDateCalendar.getTime()));

        }
    }

    @OnTextChanged(value = R.id.clinic_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        keyWords = editable.toString();
    }

    @OnClick({R.id.back, R.id.delete, R.id.search_clinic,R.id.now_date, R.id.future_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                clinicSearch.setText("");
                break;
            case R.id.search_clinic:
                getAppActiveDetial(keyWords);
                break;
            case R.id.now_date:
                // The flag must be set before the dialog shows, because the one shared listener
                // reads it when a date is confirmed.
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
        }
    }

    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
            setDate(isNowDate, year, monthOfYear, dayOfMonth);
        }
    };

    private DatePickerDialog newDatePickerDialog() {
        // Created once and reused for both fields. The date it first shows is the day it was
        // created.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this, 3, datePickerListener, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        return datePickerDialog;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request first keeps its callback from touching views after unbind
        // clears the bound fields.
        if (resultCall != null) {
            resultCall.cancel();
        }
        unbinder.unbind();
    }
}
