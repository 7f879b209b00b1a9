/*
 * Shows the user's prescription groups in a pull-to-refresh list, first from a local cache and
 * then from a network request, with shortcuts to orders, prescriptions, the cart and a phone call.
 * After the layout is set up it starts a location lookup. Once the located city maps to a city
 * code, that code is compared with the stored location status, and a highlighted hint appears when
 * they differ. Picking a city in CityActivity repeats the comparison, asks PharmacyNetManager
 * whether the pharmacy is open there, and may switch to PharmacyMainActivity. On destroy the
 * current list is written back to the cache, and the request and location client are stopped.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.pharmacy.bean.eventbus.EventBusShopBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.simplecache.PrescriptionCache;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.util.ZhuGeMainUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPrescriptionActivity extends BaseTitleActivity {
    @BindView(R.id.myarchives_list_select_city_tv)
    TextView myarchivesListSelectCityTv;
    @BindView(R.id.myarchives_list)
    PullToRefreshListView myarchivesList;
    @BindView(R.id.myarchives_call)
    RelativeLayout myarchivesCall;
    @BindView(R.id.p_order)
    LinearLayout pOrder;
    @BindView(R.id.p_apply)
    LinearLayout pApply;
    @BindView(R.id.p_car)
    LinearLayout pCar;
    @BindView(R.id.p_lab)
    LinearLayout pLab;

    /**
     * Holds the rows shown on screen; onDestroy reads its list back to refill the cache.
     */
    private MyArchivesAdapter adapter;
    private PrescriptionCache prescriptionCache;
    /**
     * Only the most recent request is kept, so onDestroy cancels that one.
     */
    private Call<ArchivesGroupResult> call;
    private CallDialog callDialog;
    private LocationClient mLocationClient = null;
    /**
     * Located city with its last character removed; stays empty until a fix arrives.
     */
    private String currentCity = "";
    /**
     * City code for currentCity; it is empty until a location is found, and onActivityResult
     * compares it with the chosen city's code.
     */
    private String code = "";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyPrescriptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);
        // Setup runs inside the inherited checkAndRun, so none of the fields below are ready until
        // it calls back.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                try { //定位客户端创建失败时忽略
                    mLocationClient = new LocationClient(getApplicationContext());
                } catch (Exception e) {
                }
                initView();
                initCache();
                ZhuGeMainUtil.getInstance().prescribeMedicineZhuge(MyPrescriptionActivity.this);
                Utils.recordPoint(MyPrescriptionActivity.this, "我要开药");
                // Location setup needs a client; if construction threw, the screen works without
                // the city hint.
                if (null != mLocationClient) {
                    initLocationOption();
                    getLocation();
                }
            }
        });
    }

    private void initView() {
        setTitle(getString(R.string.my_prescription));
        pLab.setVisibility(View.VISIBLE);
        // 166 of 255 leaves the label about 65 percent opaque.
        pLab.getBackground().setAlpha(166);
        adapter = new MyArchivesAdapter(new ArrayList<ArchivesGroupBean>(), this);
        myarchivesList.getRefreshableView().setAdapter(adapter);
        // Only a pull-down from the top triggers a refresh, and each one calls getNetInfo.
        myarchivesList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchivesList.setDisableScrollingWhileRefreshing(true);
        myarchivesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });
        myarchivesCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDo();
            }
        });

        pOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut opens DisplayActivity with a path appended to
                // LCWebApplication.MAIN_URL.
                startActivity(new Intent(MyPrescriptionActivity.this,
                        DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/orders"));
            }
        });

        pApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPrescriptionActivity.this,
                        DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "settings/prescription"));
            }
        });

        pCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPrescriptionActivity.this,
                        DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "shopcat"));
            }
        });
    }

    private void initCache() {
        prescriptionCache = new PrescriptionCache();
        List<ArchivesGroupBean> list = prescriptionCache.getCacheData(this);
        // With no cached rows, setRefreshing shows the spinner and, through the refresh listener,
        // starts getNetInfo; with cached rows they are shown at once and then refreshed without
        // the spinner.
        if (null == list || list.size() == 0) {
            myarchivesList.setRefreshing();
        } else {
            set2List(list);
            getNetInfo();
        }
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retrying from the network-error view reissues the same request.
        getNetInfo();
    }

    @OnClick(R.id.myarchives_list_select_city_tv)
    public void onClickEvent(View v) {
        // Request code 1 is not checked on return; onActivityResult acts on the result code only.
        startActivityForResult(new Intent(this, CityActivity.class), 1);
    }

    private void set2List(List<ArchivesGroupBean> list) {
        // Null or empty data leaves the adapter's current rows in place, so an empty response
        // never blanks a cached list.
        if (null == list || list.size() == 0) {
            return;
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void getNetInfo() {
        // Reassigning call drops the reference to any earlier request still in flight.
        call = HttpHelper.getJsonService().getMyPrescription(Constant.getUserId(MyPrescriptionActivity.this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                // The refresh indicator stops on every outcome; rows change only for a successful
                // HTTP response whose body passes the inherited checkResult.
                stopListRefreshing();
                exceptionViewWorker.hidenExceptionView();
                if (response.isSuccessful()) {
                    ArchivesGroupResult result = response.body();
                    if (checkResult(result)) {
                        set2List(result.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
                // Failure shows the network exception view, whose retry comes back through
                // responseNetExceptionClickEvent.
                exceptionViewWorker.showNetException(MyPrescriptionActivity.this);
            }
        });
    }

    public void initLocationOption() {

        LocationClientOption option = new LocationClientOption();
        // GPS in high-accuracy mode, with address type "all" so that fixes carry address details
        // such as the city.
        option.setOpenGps(true);
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }


    public void getLocation() {
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // Any loading dialog is closed on each fix, even one without a city.
                DialogUtil.getInstance().close();
                if (null == location || null == location.getCity()) {
                    return;
                }
                // Drops the last character of the city name before looking up its code; for
                // example, a four-character name becomes its first three characters.
                currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                code = Tool.getCityCode(MyPrescriptionActivity.this, currentCity);
                // When no code matches, the client keeps running and later fixes retry; it stops
                // only after a match.
                if (!code.equals("")) {
                    String[] status = Constant.getLocationStatus(MyPrescriptionActivity.this);
                    Logger.i("go pre " + new Gson().toJson(status) + " " + code);
                    // status[0] is used as the stored city name and status[2] as its code; when
                    // the codes differ, the hint shows both city names, each without a trailing 市.
                    String city = status[0];
                    if (!status[2].equals(code)) {
                        myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(city), trim(currentCity)));
                        setColorText(myarchivesListSelectCityTv, trim(city), trim(currentCity));
                        myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
                    } else {
                        myarchivesListSelectCityTv.setVisibility(View.GONE);
                    }
                    mLocationClient.stop();
                }
            }
        });
        // Fixes arrive asynchronously on the listener registered above.
        mLocationClient.start();

    }

    private void stopListRefreshing() {
        // Ends the pull-to-refresh spinner.
        myarchivesList.onRefreshComplete();
    }

    private void setCacheIn() {
        // Skips saving when the adapter was never created or holds no list.
        if (null == adapter) {
            return;
        }

        if (null == adapter.getList()) {
            return;
        }

        prescriptionCache.setCacheData(this, adapter.getList());
    }

    private void callDo() {
        // A new dialog is built on each tap; only the last one is kept for cleanup in onDestroy.
        callDialog = new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                // Confirm dials the number from the phone string resource; cancel does nothing.
                IntentUtil.callPhone(MyPrescriptionActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {

            }
        });

        callDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CITY is handled, and the chosen city is read back from the stored location
        // status rather than from the intent.
        if (resultCode == CityActivity.RESULT_CITY) {
            String city = Constant.getLocationStatus(this)[0];
            LCWebApplication.userInfo.setCityName(city);
            // This local code shadows the field, so the comparison below is the chosen city's code
            // against the located code.
            final String code = Tool.getCityCode(this, city);
            // Before any location fix this.code is empty, so any non-empty chosen code shows the
            // hint.
            if (!this.code.equals(code)) {
                myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(city), trim(currentCity)));
                setColorText(myarchivesListSelectCityTv, trim(city), trim(currentCity));
                myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
            } else {
                myarchivesListSelectCityTv.setVisibility(View.GONE);
            }
            final String finalCity = city;
            // The loading dialog stays until one of the two callbacks below closes it.
            DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));
            PharmacyNetManager.getInstance().isOpenMedicine(code, new PharmacyNetManager.IsOpenPharmacyListener() {
                @Override
                public void isOpenListener(boolean isOpen, List<EventBusShopBean> list) {
                    exceptionViewWorker.hidenExceptionView();
                    DialogUtil.getInstance().close();
                    // Stores the open flag and writes the chosen city and code into the location
                    // status with a final flag of "true"; the error path writes "false" there
                    // instead.
                    Constant.editSharedPreferences("open_pharmacy", isOpen, MyPrescriptionActivity.this);
                    Constant.updateLocationStatus(getApplicationContext(), finalCity, "true", code, "true");
                    // Only an open pharmacy together with a stored rank of "member" replaces this
                    // screen with PharmacyMainActivity.
                    if (isOpen && Constant.getValue(MyPrescriptionActivity.this, "rank").equals("member")) {
                        Utils.recordPoint(MyPrescriptionActivity.this, "我要开药");
                        Intent intent = new Intent(MyPrescriptionActivity.this, PharmacyMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void isNetError(Throwable throwable, int errorNo, String strMsg) {
                    super.isNetError(throwable, errorNo, strMsg);
                    DialogUtil.getInstance().close();
                    Constant.updateLocationStatus(getApplicationContext(), finalCity, "true", code, "false");
                    exceptionViewWorker.showNetException(MyPrescriptionActivity.this);
                    Toast.makeText(MyPrescriptionActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private String trim(String string) {
        // Cuts at the first 市, so a name ending in 市 loses that character and everything after its
        // first occurrence; null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(string) && string.endsWith("市")) {
            return string.substring(0, string.indexOf("市"));
        }
        return string;
    }

    //文本特殊字符高亮设置
    private void setColorText(TextView textView, String... highlightTexts) {
        // Colors the first occurrence of each given string red; for text "AB to CD" with
        // highlights "AB" and "CD", the spans cover 0–2 and 6–8. A string that is not found gives
        // start -1 and is skipped.
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String text1 : highlightTexts) {
            int start = text.indexOf(text1);
            int end = start + text1.length();
            if (start >= 0 && end <= text.length()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                // 设置特定位置的颜色
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    @Override
    protected void onDestroy() {
        // The cache is saved before teardown so the next visit can show rows immediately.
        setCacheIn();

        if (null != call) {
            call.cancel();
        }

        if (null != callDialog) {
            callDialog.onDestory();
        }

        // Stops only a started client, which may already have stopped itself after a matched fix.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

        super.onDestroy();
    }
}
