/*
 * Lets the user pick a city, either the one found by Baidu location or one from a server list of
 * cities that can be applied for, with a live keyword filter over that list. onCreate starts the
 * location client and the Retrofit request side by side; both callbacks only change fields and
 * post a message to handlerHolder, and handlerMessage then updates the views. Picking a list row
 * returns the city to the caller with result code 100, while the located-city handler opens a
 * hospital screen chosen by the "op" extra. city_lists and city_result back the two adapters, so
 * they are changed in place and then notified.
 */
package com.mitano.lancareweb.natives.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.SelectCityAdapter;
import com.mitano.lancareweb.natives.entity.ApplyCity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.nursing.SelectNursingHospitalActivity;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.HandlerUtils;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCityTempActivity extends BaseActivity implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener, SelectCityAdapter.OnItemCilckListener  {


    @BindView(R.id.city_temp_list)
    RecyclerView city_list;//城市列表
    @BindView(R.id.search_temp_result)
    RecyclerView search_result;//搜索结果列表
    @BindView(R.id.tv_temp_noresult)
    TextView tv_noresult;

    @BindView(R.id.img_temp_nonoresult)
    ImageView img_nonoresult;
    @BindView(R.id.edit_temp_search)
    EditText edit_search;

    private SelectCityAdapter selectAdapter;
    private SelectCityAdapter resultAdapter;
    /**
     * Filled from the server response; the search filter reads it but does not change it.
     */
    private List<ApplyCity> city_lists = new ArrayList<>();
    /**
     * Rebuilt on every non-empty keyword; resultAdapter was constructed with this same list
     * object, so it is cleared and refilled rather than replaced.
     */
    private List<ApplyCity> city_result = new ArrayList<>();

    @BindView(R.id.lng_temp_city)
    TextView lng_city;

    /**
     * Located city name with its last character removed; stays empty until the first location
     * callback.
     */
    String currentCity = "";

    /**
     * Read from the "op" extra; 1 sends the located city to SelectHospitalActivity, any other
     * value to SelectNursingHospitalActivity.
     */
    int op = 0;
    @BindView(R.id.pbLocate_temp)
    ProgressBar pbLocate;

    LocationClient mLocationClient;

    private Call<HttpResult<List<ApplyCity>>> call;

    private HandlerUtils.HandlerHolder handlerHolder;
    //handler 指令
    private static final int SUCCESS_LOCATION = 1;
    private static final int SUCCESS_APPLYCITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_temp_layout);
        ButterKnife.bind(this);

        // Must exist before the location and network callbacks run, since both post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        try {
            mLocationClient = new LocationClient(this.getApplicationContext());
        } catch (Exception e) {

        }
        // Options are set on the client before the listener is registered and the client started,
        // so the first fix already uses them.
        initLocationOption();
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && bdLocation.getCity() != null) {
                    // Drops the final character of the reported city name, e.g. a four-character
                    // name keeps its first three; this trimmed form is what is shown and later
                    // passed to Tool.getCityCode.
                    currentCity = bdLocation.getCity().substring(0, bdLocation.getCity().length() - 1);
                    String cityCode = Tool.getCityCode(SelectCityTempActivity.this, currentCity);
                    // The message carries no payload; handlerMessage reads currentCity directly.
                    handlerHolder.obtainMessage(SUCCESS_LOCATION).sendToTarget();
                } else {
                    // A null location or null city stops further updates, so handlerMessage is
                    // never told to show a city.
                    mLocationClient.stop();
                }
            }
        });
        mLocationClient.start();
        // getExtras() is read without a null check, so the starting Intent is expected to carry
        // the "op" int.
        op = getIntent().getExtras().getInt("op");

        // initView runs before initData so both adapters exist before a response can trigger
        // notifyDataSetChanged.
        initView();
        initData();
    }

    private void initData() {

        //获取申请城市列表
        call = HttpHelper.getJsonService().getApplyCity();
        call.enqueue(new Callback<HttpResult<List<ApplyCity>>>() {
            @Override
            public void onResponse(Call<HttpResult<List<ApplyCity>>> call, Response<HttpResult<List<ApplyCity>>> response) {
                if (response.isSuccessful()) {
                    HttpResult<List<ApplyCity>> body = response.body();
                    // Only res == 1 with a non-empty data list fills the list; any other response,
                    // and onFailure, leave it empty without telling the user.
                    if (body.getRes() == 1) {
                        if (body.getData() != null && body.getData().size() > 0) {
                            city_lists.addAll(body.getData());
                            handlerHolder.obtainMessage(SUCCESS_APPLYCITY).sendToTarget();//加载列表
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<List<ApplyCity>>> call, Throwable t) {

            }
        });
    }

    private void initView() {

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty query brings back the full list and hides the result list and the
                // no-result text and image.
                if (s.toString() == null || "".equals(s.toString())) {//为空，则界面恢复默认
                    city_list.setVisibility(View.VISIBLE);
                    search_result.setVisibility(View.GONE);
                    tv_noresult.setVisibility(View.GONE);
                    img_nonoresult.setVisibility(View.GONE);

                } else {//不为空，查询结果
                    city_result.clear();
                    city_list.setVisibility(View.GONE);
                    // Example: with cities A, B and C loaded and a keyword contained only in B's
                    // name, city_result holds just B and the result list is shown; a keyword
                    // matching none shows the no-result text and image instead.
                    searcheKeyWord(s.toString());

                    if (city_result.size() <= 0) {//无结果
                        tv_noresult.setVisibility(View.VISIBLE);
                        img_nonoresult.setVisibility(View.VISIBLE);
                        search_result.setVisibility(View.GONE);
                    } else {//有结果，加载列表
                        tv_noresult.setVisibility(View.GONE);
                        img_nonoresult.setVisibility(View.GONE);
                        search_result.setVisibility(View.VISIBLE);
                        resultAdapter.notifyDataSetChanged();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //城市列表
        selectAdapter = new SelectCityAdapter(city_lists, this);
        // Both lists use the same adapter class and this activity as click listener, so a tap in
        // either list ends up in onItemClick.
        selectAdapter.setOnItemCilckListener(this);
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        city_list.setLayoutManager(mManager);
        city_list.setAdapter(selectAdapter);

        //搜索结果列表
        resultAdapter = new SelectCityAdapter(city_result, this);
        resultAdapter.setOnItemCilckListener(this);
        LinearLayoutManager nManager = new LinearLayoutManager(this);
        nManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_result.setLayoutManager(nManager);
        search_result.setAdapter(resultAdapter);
    }

    /**
     * 定位配置
     */
    public void initLocationOption() {
        // Must run after mLocationClient is created; GPS on, high-accuracy mode and address type
        // "all" so address fields such as the city come back with the fix.
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位模式
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates when leaving the screen; the null check covers a client that
        // failed to construct.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Handles only the two codes posted by the location listener and the network callback;
        // other codes are ignored.
        switch (msg.what) {
            case SUCCESS_LOCATION:
                lng_city.setVisibility(View.VISIBLE);
                pbLocate.setVisibility(View.GONE);
                lng_city.setText(currentCity);
                break;
            case SUCCESS_APPLYCITY:
                // Shows the full list and hides the search results, even if a keyword has already
                // been typed.
                city_list.setVisibility(View.VISIBLE);
                search_result.setVisibility(View.GONE);
                selectAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the located-city label opens the next screen instead of returning a result;
        // finish removes this screen from the back stack.
        if (v.getId() == R.id.lng_temp_city) {
            // The code is looked up from the trimmed name, so it depends on Tool.getCityCode
            // knowing that form.
            String cityCode = Tool.getCityCode(SelectCityTempActivity.this, currentCity);
            if (op == 1) {
                startActivity(new Intent(SelectCityTempActivity.this, SelectHospitalActivity.class)
                        .putExtra("cityCode", cityCode)
                        .putExtra("cityName", currentCity));
            } else {
                startActivity(new Intent(SelectCityTempActivity.this, SelectNursingHospitalActivity.class)
                        .putExtra("cityCode", cityCode)
                        .putExtra("cityName", currentCity));
            }
            finish();
        }
    }

    @Override
    public void onItemClick(ApplyCity city) {
        // The caller reads only result code 100 and the two extras; the class set on this Intent
        // plays no part in returning the result.
        setResult(100, new Intent(SelectCityTempActivity.this, SelectHospitalActivity.class)
                .putExtra("cityCode", city.getCity_id())
                .putExtra("cityName", city.getCity_name()));
        finish();
    }

    //清空输入
    public void cleanText(View view) {
        // Setting empty text fires onTextChanged, which restores the default full list.
        edit_search.setText("");
    }

    /**
     * 根据关键词筛选城市名称
     *
     * @param pre 关键词
     */
    public void searcheKeyWord(String pre) {
        // Matching is a plain case-sensitive substring test on city_name, keeping the server's
        // order.
        city_result.clear();

        for (ApplyCity t : city_lists) {
            if (t.getCity_name().contains(pre)) {
                city_result.add(t);
            }
        }
    }
}
