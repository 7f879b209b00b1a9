/*
 * Shows the member screen in one of two modes, chosen by the EXCHANGE_METHOD extra: CRASH, with a
 * level header and a title bar that turns opaque once scrolled, or HEALTHVAULE, with a fixed
 * opaque title. onCreate sets up the mode's title area, then getData requests exchange info for
 * the user and mode. Its success callback stores the result, and setData shows the profile and
 * family-doctor status, the current level and the level list. Tapping a level opens an upgrade
 * screen only when both items are complete. Tapping an incomplete item opens a web page, and
 * returning from it reloads the data.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.ArtDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.UpgradeAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.EventSignBean;
import com.mitano.lancareweb.natives.membersystem.newbean.ExchangeBean;
import com.mitano.lancareweb.natives.membersystem.newbean.UpgradeBean;
import com.mitano.lancareweb.natives.membersystem.view.ExchangeSpace;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 健康值兑换
 */
public class HealthValueExChangeActivity extends BaseActivity {

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.scroll)
    NestedScrollView scrollView;
    @BindView(R.id.level_layout)
    LinearLayout levelLayout;
    @BindView(R.id.personal_layout)
    RelativeLayout personalLayout;
    @BindView(R.id.person_data)
    LinearLayout personData;
    @BindView(R.id.sign_data)
    LinearLayout signData;
    @BindView(R.id.member_level_icon)
    ImageView memberLevelIcon;
    @BindView(R.id.member_level_name)
    TextView memberLevelName;
    @BindView(R.id.upgrade_list)
    MineListView upgradeList;
    @BindView(R.id.improving_personal_data)
    TextView personalData;
    @BindView(R.id.title_info)
    TextView titleInfo;

    /**
     * Created on the first load only; later loads just swap its list data and completeness flag.
     */
    private UpgradeAdapter upgradeAdapter;
    private ExchangeSpace exchangeSpace;
    private Unbinder unbinder;
    /**
     * Latest server response, null until the first request succeeds; onClick and setAdapter read
     * it directly.
     */
    private ExchangeBean exchangeBean;
    private Call<HttpResult<ExchangeBean>> resultCall;
    /**
     * Web page URL from the response, opened when the sign_data item is tapped.
     */
    private String sign_url;
    /**
     * Web page URL from the response, opened when the person_data item is tapped.
     */
    private String url_ph;
    /**
     * True only when both family_doctor and health_records are 1; the adapter listener checks it
     * to decide between opening an upgrade screen and the notice dialog.
     */
    private boolean isPerfect;
    //现金升级为1
    private static final int CRASH = 1;
    //健康值兑换为0
    private static final int HEALTHVAULE = 0;
    //现金兑换请求code
    public static final int CRASH_CODE = 2;
    //健康值兑换请求code
    public static final int HEALTH_CODE = 3;
    //完善个人资料
    public static final int PERSONAL_CODE = 1;
    //家庭签约医生
    public static final int SIGN_CODE = 4;
    /**
     * Mode from the intent, -1 when the extra is absent; with -1, payType sets up neither mode,
     * but the value is still sent with the request.
     */
    private int type;
    /**
     * Carried in EventSignBean; true only while reloading after the SIGN_CODE web page, false
     * after PERSONAL_CODE.
     */
    private boolean isRefresh = false;

    public static final String EXCHANGE_METHOD = "exchange_method";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_health_value_exchange);
        unbinder = ButterKnife.bind(this);
        type = getIntent().getIntExtra(EXCHANGE_METHOD, -1);
        payType();
        getData();
    }

    private void payType() {
        if (type == CRASH) {
            levelLayout.setVisibility(View.VISIBLE);
            //控制滚动区域滚动时变色
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    setTitleChanged(scrollY > 0);
                }
            });
            setTranslucentStatus(this, true, 0);
            titleInfo.setText("会员升级");
        } else if (type == HEALTHVAULE) {
            levelLayout.setVisibility(View.GONE);
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
            titleInfo.setText("健康值兑换");
        }

    }

    private void getData() {
        DialogUtil.getInstance().show(this,"正在加载...");
        // Each call replaces resultCall, so onDestroy cancels only the most recent request.
        resultCall = HttpHelper.getJsonService().getExchangeInfo(Constant.getUserId(this), "healvalue-exchange", type);
        resultCall.enqueue(new ResultCallBack<ExchangeBean>() {
            @Override
            public void onSuccess(ExchangeBean result) {
                exchangeBean = result;
                setData();
            }
        });
    }

    private void setData() {
        if (exchangeBean != null) {
            sign_url = exchangeBean.getUrl_sign();
            url_ph = exchangeBean.getUrl_ph();
            // Both flags must equal 1 to count as complete; any other value falls into the else
            // branch. Example: family_doctor 1 and health_records 0 keeps the panel visible, gives
            // personData the member_system_bg background and signData the completed background,
            // and still posts EventSignBean.
            if (exchangeBean.getFamily_doctor() == 1 && exchangeBean.getHealth_records() == 1) {
                isPerfect = true;
                personalLayout.setVisibility(View.GONE);
                if (type == CRASH) {
                    // In HEALTHVAULE mode levelLayout is hidden, so the list gets a top offset of
                    // 40dp plus the status bar height instead; CRASH uses no offset.
                    upgradeList.setPadding(0, 0, 0, 0);
                } else if (type == HEALTHVAULE) {
                    upgradeList.setPadding(0, Util.dip2px(this, 40) + getStatusBarHeight(this), 0, 0);
                }
                // Posted on every load where both items are complete; in the else branch it is
                // posted only when the family doctor is already signed.
                EventBus.getDefault().post(new EventSignBean(isRefresh, exchangeBean.getLevel_name()));
            } else {
                isPerfect = false;
                personalLayout.setVisibility(View.VISIBLE);
                if (type == CRASH) {
                    personalData.setText("需先完善个人档案、签约家庭医生");
                    Drawable drawable = getResources().getDrawable(R.drawable.crash_notice);
                    // setCompoundDrawables draws nothing without bounds, so the drawable is first
                    // sized to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    personalData.setCompoundDrawables(drawable, null, null, null);
                    personalLayout.setPadding(0, 0, 0, Util.dip2px(this, 15));
                } else if (type == HEALTHVAULE) {
                    personalData.setText("完善个人档案、签约家庭医生后,\n可以参与健康值兑换活动");
                    // Gives the panel the same top offset of 40dp plus the status bar height that
                    // the list gets in the complete case.
                    personalLayout.setPadding(0, Util.dip2px(this, 40) + getStatusBarHeight(this), 0, Util.dip2px(this, 15));
                }
                // Each item shows member_system_bg when its flag is 0 and the completed background
                // when it is 1; any other value leaves its background unchanged.
                if (exchangeBean.getHealth_records() == 0) {
                    personData.setBackgroundResource(R.drawable.member_system_bg);
                } else if (exchangeBean.getHealth_records() == 1) {
                    personData.setBackgroundResource(R.drawable.member_system_perfect_information);
                }
                if (exchangeBean.getFamily_doctor() == 0) {
                    signData.setBackgroundResource(R.drawable.member_system_bg);
                } else if (exchangeBean.getFamily_doctor() == 1) {
                    signData.setBackgroundResource(R.drawable.member_system_perfect_information);
                    EventBus.getDefault().post(new EventSignBean(isRefresh, exchangeBean.getLevel_name()));
                }
            }
            memberLevelName.setText("当前等级: " + exchangeBean.getLevel_name());
            GlideUtil.getInstance().loadImageView(this, exchangeBean.getNow_img(), memberLevelIcon);
            setAdapter();
        }
    }

    /**
     * The first call builds the adapter, adds the ExchangeSpace footer before attaching the
     * adapter, and returns; later calls reuse the adapter and refresh it with
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        if (upgradeAdapter == null) {
            exchangeSpace = new ExchangeSpace(this);
            upgradeAdapter = new UpgradeAdapter(this, exchangeBean.getData_level(), type,
                    new UpgradeAdapter.OnLevelClickListener() {
                        @Override
                        public void onLevelClick(UpgradeBean upgradeBean) {
                            // isPerfect is read at tap time, so a reload that completes the
                            // profile takes effect without rebuilding this listener.
                            if (isPerfect) {
                                if (type == CRASH) {
                                    // The request codes let onActivityResult close this screen
                                    // when the upgrade screen returns RESULT_OK.
                                    MemberUpRightsCashActivity.start(HealthValueExChangeActivity.this, upgradeBean.getType(), CRASH_CODE);
                                } else if (type == HEALTHVAULE) {
                                    MemberUpRightsHealthyActivity.start(HealthValueExChangeActivity.this, upgradeBean.getType(), HEALTH_CODE);
                                }
                            } else {
                                String content = "";
                                if (type == CRASH) {
                                    content = "完善个人资料、签约家庭医生后即可现金升级，享受更多权益呦~";
                                } else if (type == HEALTHVAULE) {
                                    content = "完善个人资料、签约家庭医生后即可健康值兑换升级，享受更多权益呦~";
                                }
                                new ArtDialog(HealthValueExChangeActivity.this)
                                        .setTitle(content)
                                        .setButton(getString(R.string.common_confirm), new ArtDialog.CustomAlertDialogClickListener() {
                                            @Override
                                            public boolean onclick(View v) {
                                                return false;
                                            }
                                        });
                            }
                        }
                    });
            upgradeAdapter.setPerfect(isPerfect);
            upgradeList.addFooterView(exchangeSpace);
            upgradeList.setAdapter(upgradeAdapter);
            return;
        }

        upgradeAdapter.setListData(exchangeBean.getData_level());
        upgradeAdapter.setPerfect(isPerfect);
        upgradeAdapter.notifyDataSetChanged();

    }

    /**
     * 设置标题变化
     */
    private void setTitleChanged(boolean isChanged) {
        // true gives the title and status bar the opaque base colour; false restores the
        // transparent look that payType sets for CRASH.
        if (isChanged) {
            //滚动变色
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from running setData against views
        // that unbind() then sets to null.
        if (resultCall != null) {
            resultCall.cancel();
        }
        unbinder.unbind();
        isRefresh = false;
    }

    @OnClick({R.id.back, R.id.person_data, R.id.sign_data})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.person_data:
                // Only an incomplete item opens its web page; a completed one ignores the tap.
                if (exchangeBean.getHealth_records() != 1) {
                    jumpToWebView(url_ph, PERSONAL_CODE);
                }
                break;
            case R.id.sign_data:
                if (exchangeBean.getFamily_doctor() != 1) {
                    jumpToWebView(sign_url, SIGN_CODE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from either web page reloads the data whatever the resultCode; isRefresh,
        // carried in EventSignBean, is true only after the signing page.
        if (requestCode == PERSONAL_CODE) {
            isRefresh = false;
            getData();
        }
        if (requestCode == SIGN_CODE) {
            isRefresh = true;
            getData();
        }
        // A RESULT_OK from MemberUpRightsCashActivity or MemberUpRightsHealthyActivity closes this
        // screen as well.
        if (resultCode == Activity.RESULT_OK && (requestCode == CRASH_CODE || requestCode == HEALTH_CODE)) {
            finish();
        }

    }

    /**
     * The URL goes to DisplayActivity in the "url" extra, and requestCode decides which branch of
     * onActivityResult handles the return.
     */
    private void jumpToWebView(String url, int requestCode) {
        Intent intent = new Intent(HealthValueExChangeActivity.this, DisplayActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, requestCode);
    }

}
