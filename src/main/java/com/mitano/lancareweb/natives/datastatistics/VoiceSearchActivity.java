/*
 * Looks up voice records for one doctor over a date range and lists them. A name in the intent
 * extra doctor_name fills the search box and starts a lookup at once. Afterwards the text callback
 * keeps doctor_name equal to the box's text, and the search button sends it with both dates
 * formatted as yyyy-MM-dd. Results go into voiceDetials, which backs a single VoiceDetialAdapter,
 * and onDestroy cancels the latest request before unbinding the views.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.AlertDialog;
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
import com.mitano.lancareweb.natives.datastatistics.adapter.VoiceDetialAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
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

public class VoiceSearchActivity extends BaseActivity {
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.now_date)
    TextView nowDate;
    @BindView(R.id.future_date)
    TextView futureDate;
    @BindView(R.id.voice_list)
    MineListView voiceList;
    @BindView(R.id.title_info)
    TextView titleInfo;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Tracks the box's text after each edit; search sends this value, not the box itself.
     */
    private String doctor_name; // 医生姓名；
    private VoiceDetialAdapter adapter;
    /**
     * Backing list of the adapter, refilled in place on each non-empty result.
     */
    private List<VoiceDetial> voiceDetials = new ArrayList<>();
    /**
     * Only their dates are sent, so the time of day they start with has no effect.
     */
    private Calendar nowDateCalendar;
    private Calendar futureDateCalendar;
    private boolean isNowDate;
    private DatePickerDialog datePickerDialog;
    /**
     * Latest request, cancelled in onDestroy.
     */
    private Call<HttpResult<List<VoiceDetial>>> resultCall;

    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_detial);
        // Read before binding; may be null or empty, which leaves the screen in search mode.
        doctor_name = getIntent().getStringExtra("doctor_name");
        // Views must be bound before the setText calls below; the text callback bound here also
        // fires on that setText and sets doctor_name to the same name.
        unbinder = ButterKnife.bind(this);
        nowDateCalendar = Calendar.getInstance(Locale.CHINA);
        futureDateCalendar = Calendar.getInstance(Locale.CHINA);
        nowDate.setText(fmtDate.format(new Date()));
        futureDate.setText(fmtDate.format(new Date()));
        if (!TextUtils.isEmpty(doctor_name)) {
            clinicSearch.setText(doctor_name);
            clinicSearch.setSelection(doctor_name.length());
            getVoiceDetial(doctor_name);
            titleInfo.setText("详情");
        } else {
            titleInfo.setText("搜索");
        }
    }

    private void getVoiceDetial(String doctor_name) {
        DialogUtil.getInstance().show(this, "正在请求...");
        // Dates are sent as yyyy-MM-dd strings, so picking month index 0, day 5 sends a date
        // ending in -01-05.
        resultCall = HttpHelper.getJsonService().getVoiceDetial(doctor_name, fmtDate.format(nowDateCalendar.getTime()), fmtDate.format(futureDateCalendar.getTime()));
        resultCall.enqueue(new ResultCallBack<List<VoiceDetial>>() {
            @Override
            public void onSuccess(List<VoiceDetial> voiceDetials) {
                // A null list changes nothing on screen.
                if (voiceDetials != null) {
                    // An empty result hides the list but leaves the previous rows in voiceDetials.
                    if (voiceDetials.size() == 0) {
                        voiceList.setVisibility(View.GONE);
                    } else {
                        voiceList.setVisibility(View.VISIBLE);
                        VoiceSearchActivity.this.voiceDetials.clear();
                        VoiceSearchActivity.this.voiceDetials.addAll(voiceDetials);
                        setDetialAdapter();
                    }
                }
            }
        });
    }

    private void setDetialAdapter() {
        // The adapter is built once on voiceDetials; later results only notify.
        if (adapter == null) {
            adapter = new VoiceDetialAdapter(this, voiceDetials);
            voiceList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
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
        // month is zero-based from the DatePicker, matching Calendar.MONTH.
        if (isNow) {
            nowDateCalendar.set(Calendar.YEAR, year);
            nowDateCalendar.set(Calendar.MONTH, month);
            nowDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            nowDate.setText(fmtDate.format(nowDateCalendar.getTime()));
        } else {
            futureDateCalendar.set(Calendar.YEAR, year);
            futureDateCalendar.set(Calendar.MONTH, month);
            futureDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            futureDate.setText(fmtDate.format(futureDateCalendar.getTime()));
        }
    }

    /**
     * Uses isNowDate as set by the most recent label tap.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            setDate(isNowDate, year, month, dayOfMonth);
        }
    };

    @OnTextChanged(value = R.id.clinic_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Keeps doctor_name in step with every edit, including the clear done by delete, which
        // leaves it empty.
        doctor_name = s.toString();
    }

    @OnClick({R.id.back, R.id.now_date, R.id.future_date, R.id.delete, R.id.search_clinic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.now_date:
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
            case R.id.search_clinic:
                // Sends the current text even when empty.
                getVoiceDetial(doctor_name);
                break;
            case R.id.delete:
                clinicSearch.setText("");
                break;
        }

    }

    private DatePickerDialog newDatePickerDialog() {
        // Created once, starting at today, and shared by both date labels.
        if (datePickerDialog == null) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    datePickerListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, and the views are unbound only after it.
        if (resultCall != null) {
            resultCall.cancel();
        }
        super.onDestroy();
        unbinder.unbind();
    }
}
