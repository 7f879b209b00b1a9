/*
 * Shows the signed-in user's health-value screen: each onResume posts the user id to
 * UrlManager.GET_HEALTH_INFO, and the parsed reply is passed through resultHandler to fill four
 * lists and the level progress bar. A reply with res 0 becomes a toast of the server's msg
 * instead. The adapters and list header views are built on the first successful load and only
 * refreshed after that, so repeated resumes don't stack header rows. Scrolling off the top
 * switches the title bar from transparent to a solid color. onDestroy drops pending messages
 * before the views are unbound.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthContentAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthMoreAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthRuleAdapter;
import com.mitano.lancareweb.natives.membersystem.adapter.HealthValueAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.GrowupBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthContentBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthLevelRuleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthMoreFunctionBean;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueBean;
import com.mitano.lancareweb.natives.membersystem.newbean.MyGrowUpBean;
import com.mitano.lancareweb.natives.membersystem.view.HealthRuleHeaderView;
import com.mitano.lancareweb.natives.membersystem.view.HealthValueHeaderView;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.ui.badgetextview.LinearTextView;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGrowupActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener {
    //错误提示
    private static final int ERROR_RESULT = 0;
    //获取会员信息
    private static final int MEMBER_DATA_SUCCESS = 1;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which sets every bound
     * view field to null.
     */
    private Unbinder unbinder;
    @BindView(R.id.health_value_list)
    MineListView healthValueList;
    @BindView(R.id.health_content_list)
    MineListView healthContentList;
    @BindView(R.id.health_rule_list)
    MineListView healthRuleList;
    @BindView(R.id.function_list)
    MyGrideView functionList;
    @BindView(R.id.member_score)
    LinearTextView memberScore;
    @BindView(R.id.health_progress)
    ProgressBar healthProgress;
    @BindView(R.id.current_level)
    TextView currentLevel;
    @BindView(R.id.next_level)
    TextView nextLevel;
    @BindView(R.id.current_image)
    ImageView currentImage;
    @BindView(R.id.next_image)
    ImageView nextImage;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.member_level_right)
    RelativeLayout memberLevelRight;
    @BindView(R.id.health_exchange)
    ImageView healthExchange;
    /**
     * Each adapter stays null until the first successful response; its setter then builds it once,
     * and later calls only replace its list data.
     */
    private HealthMoreAdapter moreAdapter;
    private HealthContentAdapter contentAdapter;
    private HealthValueAdapter valueAdapter;
    private HealthRuleAdapter ruleAdapter;
    private int currentScore;//当前健康值
    private int maxScore;//最大健康值
    /**
     * Kept so onDestroy can call their onDestory; both stay null until the first response creates
     * the list headers.
     */
    private HealthRuleHeaderView ruleHeaderView;
    private HealthValueHeaderView valueHeaderView;
    /**
     * Last parsed payload; replaced on every successful load.
     */
    private MyGrowUpBean growUpBean;
    /**
     * True only until the first request is sent, so the loading dialog appears on the first load
     * but not on reloads from later resumes.
     */
    private boolean isFirstLoad=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts translucent, the same state setTitleChanged(false) restores when the content is
        // scrolled back to the top.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_grow_up);
        unbinder = ButterKnife.bind(this);
        // Lets onScrollChange recolor the title bar as the content moves.
        scroll.setOnScrollChangeListener(this);
        Utils.recordPoint(this, "会员体系");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made in screens opened from here are
        // shown when the user comes back.
        getGrowupDetial();
    }

    /**
     * The flag is read before it is cleared, so only the first call shows the dialog.
     */
    private void getGrowupDetial() {
        getGrowupDetial(isFirstLoad);
        isFirstLoad=false;
    }

    /**
     * isclose only decides whether the loading dialog is shown; both callbacks call close
     * regardless.
     */
    private void getGrowupDetial(final boolean isclose) {
        if(isclose)
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        // The body carries only the user id; the cookie string from Tool and the app's user agent
        // go as headers.
        params.put("uid", Constant.getUserId(this));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20000);
        // Results are not applied here but posted to resultHandler, which first checks that the
        // views are still bound.
        finalHttp.post(UrlManager.GET_HEALTH_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                JSONObject jsonObject;
                try {
                    // res 1 carries the data object and res 0 an error msg; any other res leaves
                    // the screen unchanged, and a malformed body is only printed.
                    jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        // Parsed a second time with fastjson and a TypeReference so the generic
                        // BaseResponse keeps MyGrowUpBean as its data type.
                        resultHandler.obtainMessage(MEMBER_DATA_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<MyGrowUpBean>>() {
                        })).sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        // optString falls back to an empty toast text when msg is absent.
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * msg.obj is a String for ERROR_RESULT and a BaseResponse<MyGrowUpBean> for
     * MEMBER_DATA_SUCCESS.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are unbound once the screen is destroyed.
            if (memberScore == null)
                return;
            switch (msg.what) {
                case ERROR_RESULT:
                    Toast.makeText(MyGrowupActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MEMBER_DATA_SUCCESS:
                    BaseResponse<MyGrowUpBean> baseResponse = (BaseResponse<MyGrowUpBean>) msg.obj;
                    growUpBean = baseResponse.getData();
                    // A null data object skips every update and leaves whatever the previous load
                    // showed.
                    if(growUpBean!=null) {
                        // Must be set before setData, which reads it for the score text and the
                        // progress.
                        currentScore = growUpBean.getHealh_value();
                        setHealthContentAdapter(growUpBean.getHealth_footer_content());
                        setHealthValueAdapter(growUpBean.getGet_health_value());
                        setRuleAdapter(growUpBean.getHealth_level_rule());
                        setMoreAdapter(growUpBean.getHealth_value_add());
                        setData(growUpBean.getHealth_upgrade_info());
                    }
                    break;
            }
        }
    };

    /**
     * Expects upgrade_info[0] to be the current level and, unless it is VIP会员, upgrade_info[1] to
     * be the next level. For VIP the bar's max is the VIP threshold and its progress is the raw
     * score, with the next-level name, exchange icon and right-hand panel hidden.
     */
    public void setData(List<GrowupBean> upgrade_info) {
        memberScore.setText(currentScore + "");
        int progress = currentScore;
        currentLevel.setText(upgrade_info.get(0).getType_Chinese());
        if (!upgrade_info.get(0).getType_Chinese().equalsIgnoreCase("VIP会员")) {
            healthExchange.setVisibility(View.VISIBLE);
            checkLeftHealth(true);
            nextLevel.setText(upgrade_info.get(1).getType_Chinese());
            // For a non-VIP level the bar measures progress inside the current band: with
            // thresholds 100 and 300 and a score of 180, max becomes 200 and progress 80.
            maxScore = upgrade_info.get(1).getCores() - upgrade_info.get(0).getCores();
            progress = currentScore - upgrade_info.get(0).getCores();
            GlideUtil.getInstance().loadImageView(this, upgrade_info.get(1).getUser_level_img(), nextImage);
            healthProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_next_color));
        } else {
            healthExchange.setVisibility(View.GONE);
            checkLeftHealth(false);
            nextLevel.setText("");
            maxScore = Integer.valueOf(upgrade_info.get(0).getCores());
            healthProgress.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_no_next_color));
        }
        // Max is set before progress so the progress is clamped against the new max, not the
        // previous one.
        healthProgress.setMax(maxScore);
        healthProgress.setProgress(progress);
        GlideUtil.getInstance().loadImageView(this, upgrade_info.get(0).getUser_level_img(), currentImage);
    }

    /**
     * Clicks are dispatched by a key string: circle, sign and task each open their own screen, and
     * any other key does nothing. The listener is attached only when the adapter is first built.
     */
    private void setMoreAdapter(List<HealthMoreFunctionBean> list) {
        if (moreAdapter == null) {
            moreAdapter = new HealthMoreAdapter(MyGrowupActivity.this, list);
            moreAdapter.setOnItemClickLitener(new HealthMoreAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(String str) {
                    if (str.equals("circle")) {
                        startActivity(new Intent(MyGrowupActivity.this, LuckDrawActivity.class));
                    } else if (str.equals("sign")) {
                        startActivity(new Intent(MyGrowupActivity.this, MemberAttendanceActivity.class));
                    } else if (str.equals("task")) {
                        startActivity(new Intent(MyGrowupActivity.this, MemberTaskActivity.class));
                    }
                }
            });
            functionList.setAdapter(moreAdapter);
        } else {
            moreAdapter.setListData(list);
            moreAdapter.notifyDataSetChanged();
        }
    }


    private void setHealthContentAdapter(List<HealthContentBean> list) {
        if (contentAdapter == null) {
            contentAdapter = new HealthContentAdapter(MyGrowupActivity.this, list);
            healthContentList.setAdapter(contentAdapter);
        } else {
            contentAdapter.setListData(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The column-title header is added only once, together with the adapter; later calls only swap
     * the data, so the header row isn't repeated.
     */
    private void setHealthValueAdapter(List<HealthValueBean> list) {
        if (valueAdapter == null) {
            valueHeaderView = new HealthValueHeaderView(MyGrowupActivity.this);
            valueHeaderView.setHealthValueTitle("类型", "奖励健康值", "奖励上限");
            valueAdapter = new HealthValueAdapter(MyGrowupActivity.this, list);
            healthValueList.addHeaderView(valueHeaderView);
            healthValueList.setAdapter(valueAdapter);
        } else {
            valueAdapter.setListData(list);
            valueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same create-once pattern as setHealthValueAdapter, with the level rule columns as header
     * titles.
     */
    private void setRuleAdapter(List<HealthLevelRuleBean> list) {
        if (ruleAdapter == null) {
            ruleHeaderView = new HealthRuleHeaderView(MyGrowupActivity.this);
            ruleHeaderView.setHealthRuleTitle("会员标识", "会员等级", "门槛健康值");
            ruleAdapter = new HealthRuleAdapter(MyGrowupActivity.this, list);
            healthRuleList.addHeaderView(ruleHeaderView);
            healthRuleList.setAdapter(ruleAdapter);
        } else {
            ruleAdapter.setListData(list);
            ruleAdapter.notifyDataSetChanged();
        }
    }

    private void checkLeftHealth(boolean isHave) {
        if (isHave)
            memberLevelRight.setVisibility(View.VISIBLE);
        else
            memberLevelRight.setVisibility(View.GONE);
    }

    /**
     * true gives the status bar and title the base title color; false makes both transparent
     * again, as in onCreate.
     */
    private void setTitleChanged(boolean isScroll) {
        if (isScroll) {
            setTranslucentStatus(MyGrowupActivity.this, false, getResources().getColor(R.color.base_title_background_color));
            title.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(MyGrowupActivity.this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Wired to these three views by MyGrowupActivity_ViewBinding; the exchange icon is visible
     * only for non-VIP levels, per setData.
     */
    @OnClick({R.id.back, R.id.health_detial, R.id.health_exchange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.health_detial:
                startActivity(new Intent(this, HealthValueDetialActivity.class));
                break;
            case R.id.health_exchange:
                Intent intent = new Intent(this, HealthValueExChangeActivity.class);
                intent.putExtra("exchange_method", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued results are dropped before the views are unbound; the null check in handleMessage
        // covers a result that is posted after this point.
        resultHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // Header views exist only if a response was ever shown, hence the null checks.
        if (ruleHeaderView != null)
            ruleHeaderView.onDestory();
        if (valueHeaderView != null)
            valueHeaderView.onDestory();
    }

    /**
     * Any offset above zero counts as scrolled; the title colors are set again on every scroll
     * event, even when the state hasn't changed.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > 0)
            setTitleChanged(true);
        else
            setTitleChanged(false);
    }

}
