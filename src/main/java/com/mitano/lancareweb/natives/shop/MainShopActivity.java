/*
 * Four POST requests drive the mall screen, and each is built the same way: a fresh FinalHttp with
 * the stored cookie string, the app user agent and a timeout of 20000. Each request copies any
 * response cookie into the WebView CookieManager before reading a JSON envelope, and only a res of
 * 1 counts as success. getData feeds showData, which fills the header and appends to list; the
 * grid's load-more and pull-refresh listeners then drive getYouLikeData and getData through
 * currentPage. onResume reloads on a flag or a changed stored city, updates the countdown and
 * refreshes the cart badge. Search, scan results and item taps open web pages.
 */
package com.mitano.lancareweb.natives.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.scanner.CaptureActivity;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.PermissionDialogBean;
import com.mitano.lancareweb.dialog.PermissionDialog;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.shop.adapter.GuessEnjoyAdapter;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.natives.shop.bean.YouLikeBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.PermissionUtils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.recyclerview.DividerGridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mall home screen. One NEWMALL request fills the header (banners, categories, stores, flash sale)
 * and the first page of "guess you like" items, which appear in a two-column grid. Later pages
 * come from GUESSLIKE. _activity points at the most recently created instance until it is destroyed, and isRefush asks
 * the next onResume to reload.
 */
public class MainShopActivity extends BaseActivity implements PermissionUtils.PermissionCheckCallBack {
    /**
     * Cleared in onDestroy only while it still refers to the instance being destroyed, so
     * destroying an older screen leaves a newer screen's reference in place.
     */
    public static MainShopActivity _activity;
    Unbinder unbinder;
    @BindView(R.id.no_network)
    FrameLayout no_network;
    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;
    @BindView(R.id.goods_search)
    EditText goods_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Added as a header view of the grid in setAdapterData, so it scrolls with the items without
     * being part of list; it also receives the countdown value through its onResume(long).
     */
    private MainShopHeader header;
    /**
     * Replaced by each successful NEWMALL parse and then handed to showData.
     */
    MallBean result;
    private GuessEnjoyAdapter guessEnjoyAdapter;
    @BindView(R.id.shop_list)
    LRecyclerView shop_list;
    @BindView(R.id.shop_num)
    TextView shop_num;
    /**
     * Backing list shared with GuessEnjoyAdapter; showData and getYouLikeData append to it, and
     * after each change the wrapping LRecyclerViewAdapter is notified.
     */
    ArrayList<YouLikeBean> list = new ArrayList<YouLikeBean>();
    /**
     * Passed only to refreshComplete and never sent with a request, so the server decides the real
     * page length.
     */
    int pageSize = 10;
    @BindView(R.id.ll_cart)
    RelativeLayout ll_cart;
    /**
     * GUESSLIKE page index. Page 0 comes inside the NEWMALL reply, so load-more first asks for 1;
     * if that request fails, the value drops back to 0 and the next load-more asks for 1 again.
     */
    int currentPage = 0;
    /**
     * Countdown from the last NEWMALL seckill block; it stays 0 until a reply carrying a seckill
     * has been parsed.
     */
    long millisecond = 0;
    /**
     * False until the first onResume ends; it selects between handing the header the stored
     * countdown and fetching a fresh one from COUNTDOWN.
     */
    public boolean isExecute = false;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    LocationClient mLocationClient;
    /**
     * City sent with NEWMALL and GUESSLIKE. The location dialog can point these at another city
     * without changing the stored city_code, which onResume compares against.
     */
    String cityName = "", cityCode;
    /**
     * Static, so code outside this screen can set it; the next onResume consumes it and resets it
     * to false.
     */
    public static boolean isRefush = false;
    /**
     * Seckill id from the last NEWMALL reply that had one, sent to COUNTDOWN; it is null until
     * then.
     */
    String id;
    String permission = "android.permission.ACCESS_COARSE_LOCATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_shop_layout);
        // Read before the first getData so that the initial request already carries the stored
        // city.
        cityCode = Constant.getValue(this, "city_code");
        cityName = LCWebApplication.userInfo.getCityName();
        _activity = this;
        // Binding must come before any @BindView field is touched, starting with goods_search just
        // below.
        unbinder = ButterKnife.bind(this);
        header = new MainShopHeader(this);
        // The keyboard's search action turns the trimmed text into a search URL under MAIN_URL and
        // opens it; blank text only shows a toast. Returning true consumes just the search action,
        // and other actions fall through.
        goods_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击搜索按钮
                    Utils.recordPoint(MainShopActivity.this, "商城_搜索");
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        // The single-argument URLEncoder.encode uses the platform default charset.
                        String url = LCWebApplication.MAIN_URL + "search/tab:all/keyword:" + URLEncoder.encode(v.getText().toString().trim());
                        locationToWebView(url);
                    } else
                        Toast.makeText(MainShopActivity.this, "请输入搜索内容", Toast.LENGTH_LONG).show();
                    return true;
                }
                return false;
            }
        });
        // The loading dialog is closed by whichever callback of getData arrives.
        DialogUtil.getInstance().show(this, "努力加载中...");
        getData();
    }

    /**
     * Registers a listener that reloads the page once per location fix and then stops the client,
     * so each start call yields one reload; mLocationClient must be created before this runs.
     */
    public void getLocation() {
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(final BDLocation location) {
                // Only a non-null city is used; the trimming below drops exactly one final
                // character whatever it is, so a four-character name keeps its first three, and an
                // empty name would make substring(0, -1) throw.
                if (location != null && location.getCity() != null) {
                    // 去掉城市名末尾的"市"等字
                    String branch_name = location.getCity().substring(0, (location.getCity().length() - 1));
                    // The code lookup uses the trimmed name, while the prompt text shows the
                    // untrimmed located name.
                    String branch_code = Tool.getCityCode(MainShopActivity.this, branch_name);
                    // The placeholders are filled by plain replace rather than String.format: %1$s
                    // takes the user's stored city and %2$s the located city.
                    String tip = getString(R.string.mall_tip);
                    tip = tip.replace("%1$s", LCWebApplication.userInfo.getCityName());
                    tip = tip.replace("%2$s", location.getCity());


                    SpannableStringBuilder spannableString = StringUtils.setColorText(MainShopActivity.this, tip, R.color.top_blue, LCWebApplication.userInfo.getCityName(), location.getCity());

                    // The switch prompt appears only when a city_code is stored and the located
                    // code differs from it; with no stored code, or a matching one, the page loads
                    // at once.
                    if (!Constant.getValue(MainShopActivity.this, "city_code").equals("") && !branch_code.equals(Constant.getValue(MainShopActivity.this, "city_code"))) {
                        SelfDialog dialog = new SelfDialog(MainShopActivity.this);
                        dialog.setTitle("温馨提示");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setMessage(spannableString);
                        dialog.setYesOnclickListener("切换", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // An empty lookup result falls back to the stored city, so a
                                // failed lookup reloads the stored city instead of sending blanks.
                                cityName = branch_name.equals("") ? LCWebApplication.userInfo.getCityName() : branch_name;
                                cityCode = branch_code.equals("") ? Constant.getValue(MainShopActivity.this, "city_code") : branch_code;
                                DialogUtil.getInstance().show(MainShopActivity.this, "努力加载中...");
                                getData();
                                dialog.dismiss();
                            }
                        });

                        // Cancel still reloads, keeping cityName and cityCode as they were.
                        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                DialogUtil.getInstance().show(MainShopActivity.this, "努力加载中...");
                                getData();
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } else {
                        DialogUtil.getInstance().show(MainShopActivity.this, "努力加载中...");
                        getData();
                    }

                } else {
                    DialogUtil.getInstance().show(MainShopActivity.this, "努力加载中...");
                    getData();
                }

                // Stopping inside the callback ends updates after the first fix.
                mLocationClient.stop();

            }
        });
        mLocationClient.start();
    }


    /**
     * Fills every header section from result, then appends the first page of likes; getYouLike
     * must return a list because its size is read. An empty page marks the grid as having no more
     * items, and any other page ends the refresh indicator.
     */
    public void showData(final MallBean result) {
        if (header != null) {
            header.setBannerData(result.getBanner());
            header.setMenu(result.getCategories());
            header.setHotBannerData(result.getHot());
            header.setShopData(result.getStore());
            header.setProducts(result.getNewGoods());
            header.setFlashSale(result.getSeckill());
            header.setMallPreferred(result.getNiceStore());
            // This appends. The pull-refresh listener clears list before reloading, and the retry
            // button reloads only when list is already empty.
            list.addAll(result.getYouLike());
            if (result.getYouLike().size() == 0)
                shop_list.setNoMore(true);
            else
                shop_list.refreshComplete(pageSize);
            // The adapter and grid are built only on the first successful load. Later loads add
            // to list and notify the adapter.
            if (guessEnjoyAdapter == null)
                setAdapterData();
            else
                mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the grid once: a two-column GridLayoutManager, the adapter wrapped in
     * LRecyclerViewAdapter so the header can sit above the items, footer and header styling, and
     * the paging listeners.
     */
    public void setAdapterData() {
        guessEnjoyAdapter = new GuessEnjoyAdapter(this, list, R.layout.guess_enjoy_item_layout, new GuessEnjoyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(YouLikeBean info) {
                Utils.recordPoint(MainShopActivity.this, "商城_猜你喜欢");
                String link = info.getLink();
                if (!StringUtils.isEmpty(link)) {
                    locationToWebView(link);
                }
            }
        });
        shop_list.setLayoutManager(new GridLayoutManager(this, 2));
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(guessEnjoyAdapter);
        shop_list.setAdapter(mLRecyclerViewAdapter);
        shop_list.setLoadMoreEnabled(true);
        shop_list.setPullRefreshEnabled(true);
        shop_list.setFooterViewColor(R.color.cut_line, R.color.footer_bg, R.color.color_f1f5f9);
        shop_list.setFooterViewHint("拼命加载中", "已经到底了", "网络不给力");
        shop_list.setHeaderViewColor(R.color.white, R.color.white, R.color.transparent);
        shop_list.addItemDecoration(new DividerGridItemDecoration(30, 30));
        shop_list.setHasFixedSize(true);
        mLRecyclerViewAdapter.addHeaderView(header);

        // currentPage is advanced before the fetch, and getYouLikeData moves it back on every
        // failure path.
        shop_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                getYouLikeData();
            }
        });

        // Resetting paging and emptying list before getData lets showData's append start from
        // nothing, and the notify keeps the grid from showing the removed items during the reload.
        shop_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                list.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                getData();
            }
        });
    }

    /**
     * Loads the whole page for the current cityName and cityCode. A network failure, a JSON error
     * and a non-1 res all call refreshComplete so the list is not left refreshing. The first two
     * also show the no_network overlay, while a non-1 res shows the server's msg instead.
     */
    public void getData() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("city", (cityName));
        params.put("city_id_change", (cityCode));
        final FinalHttp fh = new FinalHttp();
        //依前面设置取对应的Cookies
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.NEWMALL, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                no_network.setVisibility(View.VISIBLE);
                shop_list.refreshComplete(pageSize);
                com.mitano.lancareweb.natives.util.Utils.showTextToast(MainShopActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Any reply hides the overlay and closes the dialog before parsing; a JSON error
                // below shows the overlay again.
                no_network.setVisibility(View.GONE);
                DialogUtil.getInstance().close();
                // Cookies go into the WebView store under MAIN_URL before the body is checked, so
                // they are kept even when res is not 1.
                try {
                    //获取此次请求返回的Cookies并存到本地
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        result = gson.fromJson(object.getString("data"), new TypeToken<MallBean>() {
                        }.getType());
                        // The seckill block is optional. When it is present, its id is kept for
                        // COUNTDOWN and its countdown is stored and passed to the header before
                        // the rest of the page is shown.
                        if (result.getSeckill() != null) {
                            id = result.getSeckill().getId();
                            millisecond = result.getSeckill().getCountdown();
                            header.onResume(millisecond);
                        }
                        showData(result);
                    } else {
                        shop_list.refreshComplete(pageSize);
                        com.mitano.lancareweb.natives.util.Utils.showTextToast(MainShopActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    no_network.setVisibility(View.VISIBLE);
                    shop_list.refreshComplete(pageSize);
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(MainShopActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * 拿倒计时
     */
    public void getSeckillData() {
        // Sends the stored user city and city_code rather than cityName and cityCode, so after a
        // dialog switch the countdown request still names the stored city.
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("id", (id));
        params.put("city", (LCWebApplication.userInfo.getCityName()));
        params.put("city_id_change", (Constant.getValue(this, "city_code")));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.COUNTDOWN, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    //获取此次请求返回的Cookies并存到本地
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        // On success, data is read as a long and restarts the header's countdown;
                        // a failure or parse error leaves the current countdown running.
                        long timeC = object.getLong("data");
                        if (null != header) {
                            header.onResume(timeC);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Fetches page currentPage of likes for cityCode. A network failure, a non-1 res and a JSON
     * error each decrement currentPage and end the loading footer, so the next load-more retries
     * the same page.
     */
    public void getYouLikeData() {
        FinalHttp fh = new FinalHttp();
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("pageNo", String.valueOf(currentPage));
        params.put("city_id_change", (cityCode));
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.GUESSLIKE, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                currentPage--;
                shop_list.refreshComplete(pageSize);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    //获取此次请求返回的Cookies并存到本地
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<YouLikeBean> data = gson.fromJson(object.getString("data"), new TypeToken<ArrayList<YouLikeBean>>() {
                        }.getType());
                        // An empty page marks the end and keeps currentPage, so no further page is
                        // requested while the no-more state holds.
                        if (data.size() == 0)
                            shop_list.setNoMore(true);
                        else {
                            list.addAll(data);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            shop_list.refreshComplete(pageSize);
                        }
                    } else {
                        currentPage--;
                        shop_list.refreshComplete(pageSize);
                    }
                } catch (JSONException e) {
                    currentPage--;
                    shop_list.refreshComplete(pageSize);
                }
            }
        });
    }

    /**
     * Refreshes the cart badge from SHOPCARTNUM without parameters; a failed request or a non-1
     * res leaves the badge as it was.
     */
    public void getCartNum() {
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.SHOPCARTNUM, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    //获取此次请求返回的Cookies并存到本地
                    if (!Tool.getResponeCookie(fh).equals(""))
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    JSONObject object = new JSONObject(t.toString());
                    if (object.getInt("res") == 1) {
                        int count = object.getInt("data");
                        // A count of 0 hides the badge, counts of 1 to 99 show the number, and
                        // larger counts show 99+, so 7 reads 7 and 150 reads 99+.
                        if (count == 0)
                            shop_num.setVisibility(View.GONE);
                        else {
                            shop_num.setVisibility(View.VISIBLE);
                            if (count > 99)
                                shop_num.setText("99+");
                            else
                                shop_num.setText(String.valueOf(count));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @OnClick({R.id.no_network, R.id.ll_scan, R.id.ll_search, R.id.ll_cart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan://扫一扫
                Utils.recordPoint(this, "商城_扫一扫");
                // Two early exits show the camera explanation instead of scanning: when
                // judgePermission returns true, and on HarmonyOS when the camera is not granted
                // and getPermissionDialogIsShow returns true.
                if (PermissionUtils.judgePermission(this, Manifest.permission.CAMERA)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                    return;
                }
                if (com.mitano.lancareweb.natives.util.Utils.isHarmonyOs() && !PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)
                        && com.mitano.lancareweb.natives.util.Utils.getPermissionDialogIsShow(Manifest.permission.CAMERA)) {
                    com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, Manifest.permission.CAMERA);
                    return;
                }
                // Without camera permission this click only shows the explanation dialog; the
                // scanner does not open until a later click finds the permission granted.
                if (!PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                    ArrayList<PermissionDialogBean> beans = new ArrayList<>();
                    PermissionDialogBean permissionDialogBean = new PermissionDialogBean(R.drawable.camera_permission,
                            "相机权限", "使用扫一扫需要，如不授予权限将不能使用此功能，不影响其它功能使用。");
                    beans.add(permissionDialogBean);
                    PermissionDialog permissionDialog = new PermissionDialog(this, beans);
                    permissionDialog.setCancelable(false);
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.setOnClickButtonListener(new PermissionDialog.OnClickButtonListener() {
                        @Override
                        public void know() {
                            permissionDialog.dismiss();
                            // The request and check both go through the activity returned by
                            // getParent(), and this screen is passed as the callback for the
                            // outcome.
                            PermissionUtils.requestPermission(MainShopActivity.this.getParent(),
                                    Manifest.permission.CAMERA, 0);
                            PermissionUtils.checkPermission(MainShopActivity.this.getParent(),
                                    Manifest.permission.CAMERA, MainShopActivity.this);
                        }
                    });
                    permissionDialog.show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);// 直接调用扫描二维码的activity

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 19 is the value onActivityResult matches to handle the scan.
                startActivityForResult(intent, 19);
                break;
            case R.id.ll_search://搜索
                Utils.recordPoint(this, "商城_搜索");
                if (!TextUtils.isEmpty(goods_search.getText().toString().trim())) {
                    String url = LCWebApplication.MAIN_URL + "search/tab:all/keyword:" + URLEncoder.encode(goods_search.getText().toString().trim());
                    locationToWebView(url);
                } else
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(this, "请输入搜索内容");
                break;
            case R.id.ll_cart://购物车
                Utils.recordPoint(this, "商城_购物车");
                startActivity(new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "shopcat"));
                break;
            // Retry: with nothing loaded it reruns getData from page 0; otherwise it starts the
            // grid's own refresh, which runs the pull-refresh listener.
            case R.id.no_network:
                if (list.size() == 0) {
                    currentPage = 0;
                    list.clear();
                    getData();
                } else
                    shop_list.refresh();
                break;
        }
    }

    /**
     * Handles only request 19 with RESULT_OK, and routes by content. Text with the member prefix
     * opens MineQrCoderActivity with the prefix removed as userId, and text that tianyuScannerPay
     * accepts goes unchanged to ScannerPayActivity. Anything else is appended to the qrcode scan
     * path and opened in DisplayActivity. A missing result string ends in the unsupported-code
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        /**二维码返回标志*/
        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            try {
                String scanResult = bundle.getString("result");
                Log.e("zalvevo", scanResult);
                //包含lancare_member_标示
                if (scanResult.contains("zalvevo_member_")) {//条码中包含lancare_member_标示
                    startActivity(new Intent(this, MineQrCoderActivity.class).putExtra("op", 2).putExtra("userId", scanResult.replaceAll("zalvevo_member_", "")));
                } else if (tianyuScannerPay(scanResult)) {
                    startActivity(new Intent(this, ScannerPayActivity.class).putExtra("url", scanResult));
                } else {
                    String qrcodeUrl = LCWebApplication.MAIN_URL + "qrcode/scan/url:" + scanResult;
                    Intent intent = new Intent(this, DisplayActivity.class);
                    intent.putExtra("url", qrcodeUrl);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 天裕扫码支付
     */
    private boolean tianyuScannerPay(String scanResult) {
        // Returns true only for text containing both SP_ and LK that splits on underscores into
        // more than three parts, with 198681 as the second part and 1 as the third. For example,
        // SP_198681_1_LK9 splits into SP, 198681, 1 and LK9 and passes. Any exception returns
        // false.
        try {
            if (!StringUtils.isEmpty(scanResult)) {
                if (scanResult.indexOf("SP_") != -1 && scanResult.indexOf("LK") != -1) {
                    String[] tianyuResult = scanResult.split("_");
                    if (tianyuResult != null && tianyuResult.length > 3) {
                        String mchid = tianyuResult[1];
                        String type = tianyuResult[2];
                        if (!StringUtils.isEmpty(mchid) && "198681".equals(mchid) && "1".equals(type) && !StringUtils.isEmpty(tianyuResult[2])) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked first, so a refresh asked for elsewhere runs even when the city is unchanged.
        if (isRefush) {
            shop_list.refresh();
            isRefush = false;
        }
        // After a dialog switch, cityCode differs from the stored city_code, so the next resume
        // resets both fields to the stored city and refreshes the grid.
        if (!cityCode.equals(Constant.getValue(this, "city_code"))) {
            cityCode = Constant.getValue(this, "city_code");
            cityName = LCWebApplication.userInfo.getCityName();
            shop_list.refresh();
        }
        // On the very first resume the getData started in onCreate may not have answered yet, so
        // millisecond can still be 0; getData passes the real countdown to the header itself when
        // its reply arrives. Every later resume asks COUNTDOWN.
        if (null != header && !isExecute) {
            header.onResume(millisecond);
        } else {
            getSeckillData();
        }
        getCartNum();
        isExecute = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Clears the static reference only when it still refers to this instance, so destroying an
        // older screen does not wipe a newer one's reference.
        if (_activity == this)
            _activity = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onHasPermission() {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
        // Shows the permission explanation for the permissions passed in.
        com.mitano.lancareweb.natives.util.Utils.showPermissionMessage(this, permission);
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }
}
