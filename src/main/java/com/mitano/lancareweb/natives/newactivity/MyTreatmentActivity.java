/*
 * Shows the signed-in user's treatment records in a pull-to-refresh list, filled first from a
 * local cache and then from the server, and offers a button that places a phone call. onCreate
 * wires the list, then initCache either shows cached rows and fetches quietly or starts a visible
 * refresh; getNetInfo's callback fills the shared adapter, and onDestroy writes the adapter's rows
 * back to the cache. Alongside this, a location client finds the current city, and a tip comparing
 * it with the stored selected city is shown unless their city codes match. Tapping the tip opens
 * the city picker, and its result runs the same comparison again.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.simplecache.TreatmentCache;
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

public class MyTreatmentActivity extends BaseTitleActivity {
    @BindView(R.id.myarchives_list_select_city_tv)
    TextView myarchivesListSelectCityTv;
    @BindView(R.id.myarchives_list)
    PullToRefreshListView myarchives_list;
    @BindView(R.id.myarchives_call)
    RelativeLayout myarchives_call;
    /**
     * Read in initCache and written in onDestroy, so rows from the last visit appear before the
     * network answers.
     */
    private TreatmentCache treatmentCache;

    /**
     * Each getNetInfo call overwrites this with the newest request; onDestroy cancels it so its
     * callback cannot touch a destroyed screen.
     */
    private Call<ArchivesGroupResult> call;
    private MyArchivesAdapter adapter;
    /**
     * Stays null if construction throws in onCreate, and every location step is then skipped.
     */
    private LocationClient mLocationClient;
    /**
     * Located city name with its last character removed; empty until the first fix that carries a
     * city name.
     */
    private String currentCity = "";
    /**
     * City code of currentCity; before any fix it is empty, so in onActivityResult a picked city
     * with a nonempty code never matches it and the tip is shown.
     */
    private String code = "";
    private CallDialog callDialog;

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MyTreatmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void responseNetExceptionClickEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
             // A failure here leaves mLocationClient null, and the null check below then skips all
             // location setup.
             try {
                 mLocationClient = new LocationClient(getApplicationContext());
             }catch (Exception e){

             }
            // initView must run before initCache, because initCache fills the adapter and may
            // start a refresh that relies on the listener initView installs.
            initTitle();
            initView();
            initCache();
            Utils.recordPoint(MyTreatmentActivity.this, "我要就诊");
            ZhuGeMainUtil.getInstance().visitDocZhuge(MyTreatmentActivity.this);
            if (null != mLocationClient) {
                initLocationOption();
                getLocation();
            }
            }
        });

    }

    /**
     * With cached rows, they are shown at once and a quiet request refreshes them; with none, the
     * list is put into its refreshing state and the refresh listener from initView is relied on to
     * call getNetInfo.
     */
    private void initCache() {
        treatmentCache = new TreatmentCache();
        List<ArchivesGroupBean> archivesInfoBeans = treatmentCache.getCacheData(MyTreatmentActivity.this);
        if (archivesInfoBeans != null && archivesInfoBeans.size() != 0) {
            set2List(archivesInfoBeans);
            getNetInfo();
        } else {
            myarchives_list.setRefreshing();
        }

    }

    private void initTitle() {
        setTitle(getString(R.string.my_treatment));
    }

    /**
     * The adapter starts empty and is filled only through set2List; pulling down from the top
     * requests the list again, and scrolling is locked while it loads.
     */
    private void initView() {
        adapter = new MyArchivesAdapter(new ArrayList<ArchivesGroupBean>(), this);
        myarchives_list.getRefreshableView().setAdapter(adapter);
        myarchives_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchives_list.setDisableScrollingWhileRefreshing(true);
        myarchives_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });
        myarchives_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDo();
            }
        });
    }

    /**
     * GPS and address lookup are turned on so fixes carry a city name, which getLocation needs.
     */
    public void initLocationOption() {
        //配置定位参数：高精度模式
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //坐标类型
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //地址信息
        option.setAddrType("all");
        mLocationClient.setLocOption(option);

    }

    /**
     * The listener can fire many times; the client is stopped only once a fix yields a known city
     * code, so fixes without a city, or with an unknown one, leave it running.
     */
    public void getLocation() {
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // DialogUtil's shared dialog is closed on every callback, even one with no
                // location.
                DialogUtil.getInstance().close();
                if (location != null) {
                    if (location.getCity() != null) {
                        //去掉城市名的最后一个字
                        currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                        // An unknown city gives an empty code, which skips the tip and keeps the
                        // client running.
                        code = Tool.getCityCode(MyTreatmentActivity.this, currentCity);
                        if (!code.equals("")) {
                            // Only index 0, used as the selected city name, and index 2, compared
                            // with the located code, are read from this array.
                            String[] arr = Constant.getLocationStatus(MyTreatmentActivity.this);
                            Logger.i("go pre " + new Gson().toJson(arr) + " " + code);
                            String slectcity = arr[0];
                            // Matching codes hide the tip; otherwise it names both cities, with
                            // each name highlighted.
                            if (arr[2].equals(code)) {
                                myarchivesListSelectCityTv.setVisibility(View.GONE);
                            } else {
                                myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(slectcity), trim(currentCity)));
                                setColorText(myarchivesListSelectCityTv, trim(slectcity), trim(currentCity));
                                myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
                            }

                            mLocationClient.stop();
                        }
                    }
                }
            }
        });
        mLocationClient.start();
    }

    /**
     * Cuts at the first "市" when the string ends with one, so "Abc市" becomes "Abc"; empty or null
     * input is returned unchanged.
     */
    private String trim(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.endsWith("市")) {
                return str.substring(0, str.indexOf("市"));
            }
        }
        return str;
    }

    /**
     * Colors the first occurrence of each argument red in the view's current text, so that text
     * must be set first; in "Selected Abc" the argument "Abc" covers 9 to 12. Arguments not found
     * are skipped.
     */
    private void setColorText(TextView textView, String... args) {
        String orginStr = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(orginStr);
        for (String p : args) {
            int position = orginStr.indexOf(p);
            int pos = position + p.length();
            if (position >= 0 && pos <= orginStr.length()) {
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), position, pos,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(style);
    }

    /**
     * Null or empty input leaves the current rows untouched, so an empty server reply does not
     * clear rows shown from the cache.
     */
    private void set2List(List<ArchivesGroupBean> archivesInfoBeans) {
        if (archivesInfoBeans != null && archivesInfoBeans.size() != 0) {
            adapter.setList(archivesInfoBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks end the refresh state first, so the header stops spinning either way; only a
     * successful response that checkResult accepts replaces the rows.
     */
    private void getNetInfo() {
        call = HttpHelper.getJsonService().getMyTreatment(Constant.getUserId(MyTreatmentActivity.this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                stopListRefreshing();
                if (response.isSuccessful()) {
                    ArchivesGroupResult mealInfo = response.body();
                    if (checkResult(mealInfo)) {
                        set2List(mealInfo.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
            }
        });
    }

    private void stopListRefreshing() {
        myarchives_list.onRefreshComplete();
    }

    /**
     * Saves whatever the adapter holds at destroy time: the latest server data, or the cached rows
     * if no request succeeded.
     */
    private void setCacheIn() {
        if (adapter == null) {
            return;
        }
        if (adapter.getList() == null) {
            return;
        }
        treatmentCache.setCacheData(MyTreatmentActivity.this, adapter.getList());
    }

    /**
     * Confirming dials the number from R.string.phone, and cancelling does nothing; every tap
     * builds a new dialog and stores it in callDialog.
     */
    private void callDo() {
        callDialog = new CallDialog(MyTreatmentActivity.this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(MyTreatmentActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {

            }
        });
        callDialog.show();
    }

    /**
     * Attached to the city tip by the binding class; onActivityResult does not check request code
     * 1.
     */
    @OnClick(R.id.myarchives_list_select_city_tv)
    public void onClickEvent(View view) {
        Intent intent = new Intent(this, CityActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the picked city is read back from the stored location
        // status rather than from the Intent, and it is also written to the shared user info.
        if (resultCode == CityActivity.RESULT_CITY) {
            String[] arr = Constant.getLocationStatus(this);
            String cityName = arr[0];
            LCWebApplication.userInfo.setCityName(cityName);
            String comparecode = Tool.getCityCode(this, cityName);
            if (code.equals(comparecode)) {
                myarchivesListSelectCityTv.setVisibility(View.GONE);
            } else {
                myarchivesListSelectCityTv.setText(getString(R.string.my_prescription_tip, trim(cityName), trim(currentCity)));
                setColorText(myarchivesListSelectCityTv, trim(cityName), trim(currentCity));
                myarchivesListSelectCityTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The cache is written first, while the adapter still holds its rows.
        setCacheIn();
        if (call != null) {
            call.cancel();
        }
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (callDialog != null) {
            callDialog.onDestory();
        }
        super.onDestroy();
    }
}
