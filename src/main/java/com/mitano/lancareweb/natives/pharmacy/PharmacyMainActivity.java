/*
 * Runs the pharmacy home screen. On creation it binds views, may ask for location permission, asks
 * PharmacyPresenter for the home data and the cart count, and shows a promotion dialog when
 * PharmacyNetManager reports one. The presenter answers through the IMainView methods. showData
 * fills the header and the first page of recommended medicines, onPageMedicineData appends later
 * pages requested by the load-more listener, and onShopCarNum updates the cart badge. The
 * medicineBeans list is shared with RecommendAdapter, so new pages are added to that list and the
 * wrapping adapter is then notified. Toolbar clicks open web pages, search, scanning, chat or
 * other tabs.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.LocationDialog;
import com.mitano.lancareweb.dialog.PharmacyActivityDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.pharmacy.adapter.RecommendAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.PharmacyActivityBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyMainBean;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.pharmacy.presenter.PharmacyPresenter;
import com.mitano.lancareweb.natives.pharmacy.view.IMainView;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyMainHeader;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.recyclerview.DividerGridItemDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for PharmacyPresenter, which calls the IMainView methods below after it is
 * attached in onCreate.
 */
public class PharmacyMainActivity extends BaseActivity implements IMainView {

    @BindView(R.id.recommend_list)
    LRecyclerView recommendList;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.ask_doc)
    ImageView askDoc;
    @BindView(R.id.shop_num)
    TextView shopNum;
    private Unbinder unbinder;
    private PharmacyMainHeader header;
    private RecommendAdapter recommendAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * dy from the previous onScrolled call, compared with the current dy against THRESHOLD (30).
     */
    private int oldDy = 0;
    private static final int THRESHOLD = 30;
    private List<MedicineBean> medicineBeans = new ArrayList<>();
    private PharmacyPresenter pharmacyPresenter;
    /**
     * Zero-based page index. Load-more increments it before each request, so the first extra
     * request asks for page 1. onDestroy sets it back to 0.
     */
    private int currentPage = 0;
    /**
     * Passed to refreshComplete after each appended page.
     */
    private int REQUEST_COUNT = 6;//每页请求数量

    /**
     * Both permissions are checked, and the explanation dialog appears if either one is missing.
     * Index 0 is the one whose grant result is checked.
     */
    private static final String[] LOCATION_PREMISSION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code that onRequestPermissionsResult matches to find this permission request.
     */
    private static final int LOCATION_PREMISSION_STATE = 100;
    private static final String SHOP_CAR_URL = LCWebApplication.MAIN_URL + "otc/favor_list";
    /**
     * Taken from the "mid" extra when the launching intent has extras, otherwise left at its
     * initial value. It is sent with both the home-data and page requests.
     */
    String mid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, and setTitleChanged reapplies the same status-bar setting on
        // every scroll.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_pharmacy_main);
        if(getIntent().getExtras() != null){
            mid = getIntent().getExtras().getString("mid");
        }
        // Must follow setContentView so the bound ids exist. The returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        checkApiVersion();
        // The view is attached before any request is made, so the presenter has a view to call
        // back.
        pharmacyPresenter = new PharmacyPresenter(this);
        pharmacyPresenter.attachView(this);
        // Created here but added to the list only in setRecommendData, once data has arrived.
        header = new PharmacyMainHeader(this);
        GlideUtil.getInstance().loadImageViewDynamicGif(this, R.drawable.pharmacy_ask_doc, askDoc);
        // recommendAdapter is still null at this point, which is why onScrolled checks it.
        recommendList.addOnScrollListener(onScrollListener);
        // The home data comes back through showData and the cart count through onShopCarNum.
        pharmacyPresenter.getPharmacyData(mid);
        pharmacyPresenter.getCarNum();
        showActivityDialog();
        ZhuGePharmacyUtil.getInstance().mainZhuge(this);

    }

    /**
     * Runtime permission checks run only on API 23 (M) and above. Older versions get no prompt
     * here.
     */
    private void checkApiVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPremission();
        }
    }

    /**
     * Builds a two-column grid over the shared medicineBeans list and wraps it in
     * LRecyclerViewAdapter so a header and a load-more footer can surround the items. showData
     * calls this every time home data arrives, so the adapters are rebuilt each time.
     */
    private void setRecommendData() {
        recommendList.setLayoutManager(new GridLayoutManager(this, 2));
        recommendAdapter = new RecommendAdapter(this, medicineBeans, R.layout.item_recommend, new RecommendAdapter.OnItemClickLitener() {
            @Override
            public void onMoreClick(MedicineBean bean, int position) {
                // Marks the tapped position in the adapter, then redraws the adapter's data.
                recommendAdapter.setCurrentPostion(position);
                recommendAdapter.updateData();
            }

            @Override
            public void onItemClick(MedicineBean bean) {
                // Items without a link do nothing, and no tracking event is recorded for them.
                if (!TextUtils.isEmpty(bean.getLinks())) {
                    locationToWebView(bean.getLinks());
                    //app内推荐商品点击埋点
                    ZhuGePharmacyUtil.getInstance().recommendZhuge(PharmacyMainActivity.this,bean.getName(),
                            bean.getImgurl(),bean.getMainfunc());
                }
            }
        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(recommendAdapter);
        recommendList.setAdapter(mLRecyclerViewAdapter);

        //配置上拉加载
        recommendList.setLoadMoreEnabled(true);
        // Only load-more is active. Pulling down does not reload.
        recommendList.setPullRefreshEnabled(false);
        recommendList.setFooterViewColor(R.color.cut_line, R.color.footer_bg, R.color.gray_bg);
        recommendList.setFooterViewHint("拼命加载中", "已经到底了", "网络不给力");
        recommendList.addItemDecoration(new DividerGridItemDecoration(10, 10));
        recommendList.setHasFixedSize(false);
        //添加头布局
        mLRecyclerViewAdapter.addHeaderView(header);
        recommendList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. After showData, currentPage is 0, so the first
                // load-more asks for page 1 and the next asks for page 2.
                currentPage++;
                pharmacyPresenter.getPharmacyHelpData(currentPage, mid);
            }
        });
    }

    /**
     * true gives the title bar a translucent white background and false makes it transparent. Both
     * branches reapply the same status-bar setting.
     */
    private void setTitleChanged(boolean isAdd) {
        if (isAdd) {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent_white));
        } else {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A sudden change in scroll step resets the adapter's last data. For example, dy of 5
            // followed by 40 differs by 35, which is more than 30, so the reset runs. dy of 20
            // followed by 40 differs by 20 and does not.
            if (recommendAdapter != null && (Math.abs(dy - oldDy) > THRESHOLD)) {
                recommendAdapter.resetLastData(true);
            }
            // The title turns transparent only when the first attached child's top edge is at 0.
            // At any other offset it turns translucent white.
            View firstVisibleItem = recyclerView.getChildAt(0);
            if (firstVisibleItem.getTop() == 0) {
                setTitleChanged(false);
            } else {
                setTitleChanged(true);
            }
            // Saved for the comparison on the next onScrolled call.
            oldDy = dy;
        }
    };


    /**
     * Handles all eight ids. The binding class forwards each one here through a debounced
     * listener.
     */
    @OnClick({R.id.ask_doc, R.id.back, R.id.discount, R.id.voice, R.id.shop_car, R.id.mine, R.id.scan, R.id.pharmacy_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.discount:
                Tool.showToast(this, "暂无优惠活动");
                break;
            case R.id.voice:
                Intent it = new Intent();
                it.setClass(PharmacyMainActivity.this, IntelligentPharmacyActivity.class);
                startActivity(it);
                break;
            case R.id.shop_car:
                locationToWebView(SHOP_CAR_URL);
                break;
            case R.id.mine:
                Intent intent = new Intent(this, FrameActivity.class);
                // The "currentItem" extra tells FrameActivity which tab to show, here
                // "tab_tag_five".
                intent.putExtra("currentItem", "tab_tag_five");
                startActivity(intent);
                break;
            case R.id.scan:
                Intent intent2 = new Intent();
                intent2.setClass(this, CaptureActivity.class);
                intent2.putExtra("pharmacy", "form_pharmacy");
                // Request code 19 is the one onActivityResult handles. The "pharmacy" extra tells
                // the scanner where the request came from.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent2, 19);
                break;
            case R.id.pharmacy_search:
                startActivity(new Intent(this, PharmacySearchActivity.class));
                break;
            case R.id.ask_doc:
                // If the stored "mealleftday" is "0" and "rank" is "member", the phone prompt is
                // shown instead of the chat, and the tracking call gets "0". Otherwise it gets
                // "1".
                if(Constant.getValue(this, "mealleftday").equals("0") && Constant.getValue(this,
                        "rank").equals("member")){//无会员时，弹出提示
                    showPhonePrompt();
                    //问医生商品点击埋点
                    ZhuGePharmacyUtil.getInstance().askDocZhuge(this,"0");
                }else{
                    // Read before the callback and declared final so that all three callback
                    // methods can use them.
                    final String docName = Constant.getValue(this, "family_doctor_name");
                    final String docId = Constant.getValue(this, "family_doctor_id");
                    // error, success and exception all start the same chat room with the doctor's
                    // id, session type 1 and name. The chat therefore opens whatever isExecute
                    // reports.
                    LCWebApplication.getApp().isExecute(this, docId, 3, new LCWebApplication.isDisplayFrom() {
                        @Override
                        public void error() {
                            startActivity(new Intent(PharmacyMainActivity.this, NewRcsttChatRoomActivity.class).putExtra
                                    ("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }

                        @Override
                        public void success(boolean isSuccess) {
                            startActivity(new Intent(PharmacyMainActivity.this, NewRcsttChatRoomActivity.class).putExtra
                                    ("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }

                        @Override
                        public void exception(String msg) {
                            startActivity(new Intent(PharmacyMainActivity.this, NewRcsttChatRoomActivity.class).putExtra
                                    ("uid", docId).putExtra("sessiontype", 1).putExtra("userName", docName));
                        }
                    });
                    //问医生商品点击埋点
                    ZhuGePharmacyUtil.getInstance().askDocZhuge(this,"1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the scan request (19) when it returns RESULT_OK. The scanned text from the
        // "result" extra becomes the keywords for PharmacyScreenActivity, with isScan set to true.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();

            // Any exception while reading the result or starting the screen is caught, and the
            // user sees the unsupported-code toast instead.
            try {
                String result = bundle.getString("result");
                Intent intent = new Intent(this, PharmacyScreenActivity.class);
                intent.putExtra("keyWords", result);
                intent.putExtra("isScan", true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PREMISSION_STATE) {
            // Only the first grant result, for coarse location, is checked. If that is denied, the
            // user gets a toast and is sent to tab "tab_tag_one". An empty result array does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Tool.showToast(this, "获取位置权限失败，请手动开启");
                //回退到首页
                Intent intent = new Intent(this, FrameActivity.class);
                intent.putExtra("currentItem", "tab_tag_one");
                startActivity(intent);
            }
        }
    }

    /**
     * When PharmacyNetManager reports activity data, this builds a dialog whose buy click and
     * image click both open their URL through locationToWebView. The already-shown callback does
     * nothing.
     */
    private void showActivityDialog() {
        PharmacyNetManager.getInstance().getPharmacyActivity(this, new PharmacyNetManager.OnPharmacyActivityListener() {
            @Override
            public void onActivityListener(PharmacyActivityBean bean) {
                PharmacyActivityDialog dialog = new PharmacyActivityDialog.Builder(PharmacyMainActivity.this).setData(bean)
                        .setDialogListener(new PharmacyActivityDialog.OnPharmacyClickListener() {
                            @Override
                            public void onRushBuyClick(String url) {
                                locationToWebView(url);
                            }

                            @Override
                            public void onImageClick(String url) {
                                locationToWebView(url);

                            }
                        }).create();
                dialog.show();
            }

            @Override
            public void onShowedActivityListener() {

            }
        });


    }

    public void checkLocationPremission() {
        if (ActivityCompat.checkSelfPermission(this, LOCATION_PREMISSION[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, LOCATION_PREMISSION[1]) != PackageManager.PERMISSION_GRANTED) {
            // Shows the explanation dialog only when either location permission is missing. If
            // both are granted, nothing is shown.
            initDialog("开启", "取消", "为了您获得更完整的体验，请允许示例网访问位置。");
        }
    }

    private void initDialog(String confirmText, String cancelText, String content) {
        LocationDialog.Builder builder = new LocationDialog.Builder(this);
        builder.setCancleButton(cancelText).setConfirmButton(confirmText).setMessage(content)
                .setDialogListener(new LocationDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // When the system will not show a rationale, confirm opens this app's
                        // details page in Settings and closes this screen. Otherwise it requests
                        // both location permissions with LOCATION_PREMISSION_STATE.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PharmacyMainActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            //系统被禁止,弹出设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        } else {
                            ActivityCompat.requestPermissions(PharmacyMainActivity.this,
                                    LOCATION_PREMISSION, LOCATION_PREMISSION_STATE);
                        }
                    }

                    @Override
                    public void onCancleClick() {
                        //回退到首页
                        Intent intent = new Intent(PharmacyMainActivity.this, FrameActivity.class);
                        intent.putExtra("currentItem", "tab_tag_one");
                        startActivity(intent);
                    }
                }).create().show();
    }

    @Override
    public void showLoading() {
        // The loading dialog is shown through the DialogUtil singleton, and hideLoading closes it
        // through the same instance.
        DialogUtil.getInstance().show(this, "正在加载中..");
    }

    @Override
    public void hideLoading() {
        DialogUtil.getInstance().close();
    }

    @Override
    public void showData(PharmacyMainBean bean) {
        if (header != null) {
            // The shared list is cleared first, so a repeated home load replaces the first page
            // instead of adding to it.
            medicineBeans.clear();
            header.setBannerData(bean.getSlidelist());
            header.setDepartData(bean.getDrugcate());
            header.setRusyData(bean.getActivitylist());
            header.setActivityData(bean.getShop_notice());
            medicineBeans.addAll(bean.getHelpdruglist());
            // Rebuilds the adapters around the refilled list, which puts the header and items into
            // the list.
            setRecommendData();
        }
    }

    @Override
    public void onPageMedicineData(List<MedicineBean> datas) {
        // An empty page marks the list as having no more data. Otherwise the page is added to the
        // shared list, the wrapper adapter is notified, and the footer is told that loading
        // finished.
        if (datas.size() == 0) {
            recommendList.setNoMore(true);
        } else {
            medicineBeans.addAll(datas);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            recommendList.refreshComplete(REQUEST_COUNT);
        }
    }

    @Override
    public void onShopCarNum(int num) {
        // A count of 0 hides the badge. From 1 to 99 the number itself is shown, so 7 shows "7".
        // Above 99 it shows "..", so 120 shows "..".
        if (num == 0) {
            shopNum.setVisibility(View.GONE);
        } else {
            if (num > 99) {
                shopNum.setText("..");
            } else {
                shopNum.setText("" + num);
            }
            shopNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        Tool.showToast(this, msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the cart count again each time the screen comes back into view, such as after
        // returning from the cart web page.
        if (pharmacyPresenter != null) {
            //重新获取购物车数量
            pharmacyPresenter.getCarNum();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and listeners, then the header, then detaches this view from
        // the presenter.
        unbinder.unbind();
        header.onDestory();
        pharmacyPresenter.detachView();
        currentPage = 0;
    }

}
