/*
 * Shows signing statistics for one clinic over a chosen date range, with a name search box that
 * offers clinic suggestions. Typing in the box sends the text to a suggestion lookup, and picking
 * a suggestion stores its id and name. The search button, or a direct-display launch, then
 * requests the detail data for that id between the two chosen dates. The response fills three
 * shared lists, each shown in its own list view under a header and hidden when empty. A flag
 * shared by the click, item and text handlers stops their own programmatic text changes from
 * starting a lookup.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AssociateClinicAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignSearchAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsDetialBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.StatisticsFunDetialBean;
import com.mitano.lancareweb.natives.datastatistics.header.StatisticsSearchHeader;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.http.RetrofitHttp.HttpHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignSearchActivity extends BaseActivity {

    /**
     * Intent extra key; when true, the activity requests the detail data as soon as it is created,
     * using the passed clinic id.
     */
    public static final String DIRECT_DISPLAY = "direct_display";
    @BindView(R.id.clinic_title_name)
    TextView titleName;
    @BindView(R.id.out_patient_list)
    MineListView outPatientList;
    @BindView(R.id.server_list)
    MineListView serverList;
    @BindView(R.id.liveness_list)
    MineListView liveNessList;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.lenove_result_list)
    MineListView lenoveResultList;
    @BindView(R.id.now_date)
    TextView nowDateText;
    @BindView(R.id.future_date)
    TextView futureDateText;
    @BindView(R.id.search_clinic)
    TextView search;
    @BindView(R.id.clinic_name)
    TextView clinicNameText;
    @BindView(R.id.clinic_search)
    EditText clinicSearch;
    @BindView(R.id.liveness_lr)
    RelativeLayout live_ness_rl;
    @BindView(R.id.server_lr)
    RelativeLayout server_rl;
    @BindView(R.id.out_patient_lr)
    RelativeLayout out_patient_rl;
    @BindView(R.id.detial_info)
    LinearLayout detial_info;
    /**
     * Each header is created together with its adapter on the first load and is only renamed
     * afterwards.
     */
    private StatisticsSearchHeader statisticsSearchHeader;
    private StatisticsSearchHeader serverSearchHeader;
    private StatisticsSearchHeader liveNessSearchHeader;
    /**
     * These lists are handed to the adapters by reference, so they are cleared and refilled in
     * place and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<StatisticsFunDetialBean> outPatientBeans = new ArrayList<>();
    private List<StatisticsFunDetialBean> serverBeans = new ArrayList<>();
    private List<StatisticsFunDetialBean> liveNessBeans = new ArrayList<>();
    /**
     * Kept so onDestroy can cancel a request that is still in flight.
     */
    private Call<HttpResult<StatisticsDetialBean>> signCall;
    private String clinicName;
    /**
     * Id sent with the detail request. It comes from the intent or a chosen suggestion, and is set
     * to null when the box is cleared or the lookup answers with res 0.
     */
    private String clinicId;
    private Unbinder unbinder;
    private Call<HttpResult<List<SearchAssociateResult>>> associationCall;
    private SignSearchAdapter searchOutPatientAdapter;
    private SignSearchAdapter searchServerAdapter;
    private SignSearchAdapter searchLiveNessAdapter;
    private List<SearchAssociateResult> searchNameList = new ArrayList<>();
    private AssociateClinicAdapter associateClinicAdapter;
    /**
     * When false, the next afterTextChanged skips the suggestion lookup and then sets this back to
     * true. Example: onItemClick sets it false and writes the chosen name; the resulting text
     * change sees false, skips the lookup and restores true for the user's next keystroke.
     */
    private boolean isNeedAssociate = true;
    /**
     * Tells the shared date listener which end of the range the open picker edits: true for the
     * start, false for the end.
     */
    private boolean isNowDate;
    private DatePickerDialog datePickerDialog;
    /**
     * Both start at the current moment, matching the texts onCreate shows, until the user picks
     * dates.
     */
    private Calendar nowDate, futureDate;
    private boolean isDirect = false;
    /**
     * Formats dates as year-month-day for both the on-screen texts and the request parameters.
     */
    private DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One listener serves both date texts; it reads isNowDate at the moment a date is set.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            setDate(isNowDate, year, month, dayOfMonth);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_detial);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. From here on, text changes in the search box reach afterTextChanged.
        unbinder = ButterKnife.bind(this);
        clinicName = getIntent().getStringExtra("clinic_name");
        clinicId = getIntent().getStringExtra("clinic_id");
        isDirect = getIntent().getBooleanExtra(DIRECT_DISPLAY, false);
        nowDate = Calendar.getInstance(Locale.CHINA);
        futureDate = Calendar.getInstance(Locale.CHINA);
        initView();
        // With both name and id supplied, the screen opens in detail mode. Clearing
        // isNeedAssociate before setText makes that text change skip the lookup, and setSelection
        // puts the cursor after the name.
        if (!TextUtils.isEmpty(clinicName) && !TextUtils.isEmpty(clinicId)) {
            clinicNameText.setText(clinicName);
            isNeedAssociate = false;
            clinicSearch.setText(clinicName);
            clinicSearch.setSelection(clinicName.length());
            titleName.setText("详情");
        } else {
            titleName.setText("搜索");
        }
        // The request reads the Calendars, which already hold today, so a direct launch asks for
        // today to today.
        if (isDirect) {
            getStatisticsDetialData(clinicId);
        }
        nowDateText.setText(fmtDate.format(new Date()));
        futureDateText.setText(fmtDate.format(new Date()));
    }

    private void initView() {
        // Touching the detail area hides the suggestion list; returning true consumes the touch.
        detial_info.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lenoveResultList.setVisibility(View.GONE);
                return true;
            }
        });
    }


    /**
     * Requests the detail data for id between the start and end dates, formatted as
     * year-month-day. A progress dialog is shown, and each callback closes it.
     */
    private void getStatisticsDetialData(String id) {
        DialogUtil.getInstance().show(SignSearchActivity.this, "正在请求...");
        signCall = HttpHelper.getJsonService().getSignDetial(id, fmtDate.format(nowDate.getTime()),
                fmtDate.format(futureDate.getTime()));
        signCall.enqueue(new Callback<HttpResult<StatisticsDetialBean>>() {
            @Override
            public void onResponse(Call<HttpResult<StatisticsDetialBean>> call, Response<HttpResult<StatisticsDetialBean>> response) {
                DialogUtil.getInstance().close();
                // A null body, or a res other than 1 or 0, leaves the lists and sections as they
                // were.
                HttpResult<StatisticsDetialBean> body = response.body();
                if (body != null) {
                    if (body.getRes() == 1 && body.getData() != null) {
                        // The lists are cleared only once a good response arrives, so a failed
                        // reload keeps the previous results on screen.
                        clearData();
                        List<StatisticsFunDetialBean> mzData = body.getData().getMz().getLists();
                        List<StatisticsFunDetialBean> fwData = body.getData().getFw().getLists();
                        List<StatisticsFunDetialBean> lkwydData = body.getData().getLkwhyd().getLists();
                        if (mzData != null) outPatientBeans.addAll(mzData);
                        if (fwData != null) serverBeans.addAll(fwData);
                        if (lkwydData != null) liveNessBeans.addAll(lkwydData);
                        // Each section is hidden when its list is null or empty and shown
                        // otherwise. For example, an empty service list with two out-patient rows
                        // hides the service section and shows the out-patient one.
                        if (mzData == null || mzData.size() == 0) {
                            out_patient_rl.setVisibility(View.GONE);
                        } else {
                            out_patient_rl.setVisibility(View.VISIBLE);
                        }
                        if (fwData == null || fwData.size() == 0) {
                            server_rl.setVisibility(View.GONE);
                        } else {
                            server_rl.setVisibility(View.VISIBLE);
                        }
                        if (lkwydData == null || lkwydData.size() == 0) {
                            live_ness_rl.setVisibility(View.GONE);
                        } else {
                            live_ness_rl.setVisibility(View.VISIBLE);
                        }
                        // Adapters are created or notified only after the lists hold the new rows,
                        // so the views redraw with the new data.
                        setPatientAdapter(body.getData().getMz().getName());
                        setServerAdapter(body.getData().getFw().getName());
                        setLiveNessAdapter(body.getData().getLkwhyd().getName());
                    } else if (body.getRes() == 0) {
                        // A res of 0 hides all three sections but keeps the list contents; the
                        // server message is shown as a toast.
                        server_rl.setVisibility(View.GONE);
                        out_patient_rl.setVisibility(View.GONE);
                        live_ness_rl.setVisibility(View.GONE);
                        Toast.makeText(SignSearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<StatisticsDetialBean>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }

    /**
     * Looks up clinic suggestions for the typed text. The results replace searchNameList and
     * decide whether the suggestion list is visible.
     */
    private void getLenoveData(String content) {
        associationCall = HttpHelper.getJsonService().getAssociationInfo(content);
        associationCall.enqueue(new Callback<HttpResult<List<SearchAssociateResult>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<SearchAssociateResult>>> call, Response<HttpResult<List<SearchAssociateResult>>> response) {
                HttpResult<List<SearchAssociateResult>> body = response.body();
                if (body != null) {
                    if (body.getRes() == 1) {
                        if (body.getData() != null) {
                            // An empty result hides the list. A non-empty one replaces the list
                            // contents in place, shows the list, then creates or notifies the
                            // adapter.
                            if (body.getData().size() == 0) {
                                searchNameList.clear();
                                lenoveResultList.setVisibility(View.GONE);
                            } else {
                                searchNameList.clear();
                                searchNameList.addAll(body.getData());
                                lenoveResultList.setVisibility(View.VISIBLE);
                                setAssociateAdapter();
                            }
                        }
                    } else if (body.getRes() == 0) {
                        // A res of 0 also drops the chosen clinic id, so the next search request
                        // is sent without one.
                        clinicId = null;
                        searchNameList.clear();
                        lenoveResultList.setVisibility(View.GONE);
                        Toast.makeText(SignSearchActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<SearchAssociateResult>>> call, Throwable t) {
                Tool.showToast(LCWebApplication._context, "网络请求失败");
                DialogUtil.getInstance().close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the progress dialog closed before the views are
        // released.
        if (signCall != null) signCall.cancel();
        if (associationCall != null) associationCall.cancel();
        DialogUtil.getInstance().close();
        super.onDestroy();
        clearData();
        // Nulls every bound view field and detaches the listeners the binding attached.
        unbinder.unbind();
    }

    /**
     * On the first call, the adapter is built over outPatientBeans and the header is added once
     * before setAdapter. Later calls only notify the adapter, so headers never stack. The header
     * name is updated on every call.
     */
    private void setPatientAdapter(String typeName) {
        if (searchOutPatientAdapter == null) {
            searchOutPatientAdapter = new SignSearchAdapter(SignSearchActivity.this, outPatientBeans);
            statisticsSearchHeader = new StatisticsSearchHeader(SignSearchActivity.this);
            outPatientList.addHeaderView(statisticsSearchHeader);
            outPatientList.setAdapter(searchOutPatientAdapter);
        } else {
            searchOutPatientAdapter.notifyDataSetChanged();
        }
        statisticsSearchHeader.setHeaderName(typeName);
    }

    /**
     * Same pattern as setPatientAdapter, for the service list and its header.
     */
    private void setServerAdapter(String typeName) {
        if (searchServerAdapter == null) {
            searchServerAdapter = new SignSearchAdapter(SignSearchActivity.this, serverBeans);
            serverSearchHeader = new StatisticsSearchHeader(SignSearchActivity.this);
            serverList.addHeaderView(serverSearchHeader);
            serverList.setAdapter(searchServerAdapter);
        } else {
            searchServerAdapter.notifyDataSetChanged();
        }
        serverSearchHeader.setHeaderName(typeName);
    }

    /**
     * Same pattern as setPatientAdapter, for the third list and its header.
     */
    private void setLiveNessAdapter(String typeName) {
        if (searchLiveNessAdapter == null) {
            searchLiveNessAdapter = new SignSearchAdapter(SignSearchActivity.this, liveNessBeans);
            liveNessSearchHeader = new StatisticsSearchHeader(SignSearchActivity.this);
            liveNessList.addHeaderView(liveNessSearchHeader);
            liveNessList.setAdapter(searchLiveNessAdapter);
        } else {
            searchLiveNessAdapter.notifyDataSetChanged();
        }
        liveNessSearchHeader.setHeaderName(typeName);
    }

    /**
     * The adapter is built once over searchNameList; later results are refilled into that same
     * list and only notified.
     */
    private void setAssociateAdapter() {
        if (associateClinicAdapter == null) {
            associateClinicAdapter = new AssociateClinicAdapter(SignSearchActivity.this, searchNameList);
            lenoveResultList.setAdapter(associateClinicAdapter);
        } else {
            associateClinicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the picked day into the start or end Calendar and its text. The picker's month is
     * zero-based like Calendar.MONTH, so it is stored unchanged; month 0 prints as 01 through
     * fmtDate.
     */
    private void setDate(boolean isNowDate, int year, int month, int dayOfMonth) {
        if (isNowDate) {
            nowDate.set(Calendar.YEAR, year);
            nowDate.set(Calendar.MONTH, month);
            nowDate.set(Calendar.DATE, dayOfMonth);
            nowDateText.setText(fmtDate.format(nowDate.getTime()));
        } else {
            futureDate.set(Calendar.YEAR, year);
            futureDate.set(Calendar.MONTH, month);
            futureDate.set(Calendar.DATE, dayOfMonth);
            futureDateText.setText(fmtDate.format(futureDate.getTime()));
        }
    }

    /**
     * Empties the three section lists in place, keeping the instances the adapters hold.
     */
    private void clearData() {
        outPatientBeans.clear();
        serverBeans.clear();
        liveNessBeans.clear();
    }

    @OnClick({R.id.back, R.id.now_date, R.id.future_date, R.id.delete, R.id.search_clinic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.now_date:
                // The flag is set before the picker is shown so the shared listener updates the
                // right end of the range.
                isNowDate = true;
                newDatePickerDialog().show();
                break;
            case R.id.future_date:
                isNowDate = false;
                newDatePickerDialog().show();
                break;
            case R.id.search_clinic:
                getStatisticsDetialData(clinicId);
                break;
            case R.id.delete:
                // Clears the id and the text without a lookup: with isNeedAssociate false, the
                // resulting empty-text change skips the suggestion request.
                isNeedAssociate = false;
                clinicId = null;
                clinicSearch.setText("");
                break;
        }
    }


    /**
     * Creates the picker once, set to today, and reuses that same instance for both the start and
     * end dates.
     */
    private DatePickerDialog newDatePickerDialog() {
        if (datePickerDialog == null) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            datePickerDialog = new DatePickerDialog(SignSearchActivity.this, AlertDialog.THEME_HOLO_LIGHT,
                    datePickerListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        return datePickerDialog;
    }

    /**
     * Position indexes searchNameList directly. The chosen entry's id and name become the clinic
     * for the next search, and the flag keeps setText from starting a new lookup.
     */
    @OnItemClick(R.id.lenove_result_list)
    public void onItemClick(int position) {
        clinicId = searchNameList.get(position).getId();
        clinicName = searchNameList.get(position).getName();
        clinicNameText.setText(clinicName);
        isNeedAssociate = false;
        clinicSearch.setText(clinicName);
    }

    /**
     * Runs after every change to the search box, including programmatic setText calls. The lookup
     * is sent only when the flag allows it. The flag is then reset to true, and the current
     * suggestions are cleared and hidden until a new response arrives.
     */
    @OnTextChanged(value = R.id.clinic_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        if (isNeedAssociate) {
            getLenoveData(editable.toString());
        }
        isNeedAssociate = true;
        searchNameList.clear();
        lenoveResultList.setVisibility(View.GONE);
    }
}
