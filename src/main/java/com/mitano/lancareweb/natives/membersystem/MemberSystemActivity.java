/*
 * Shows the membership rights of one level as a list, with a header carrying that level's
 * requirements and a footer, and opens a popup with the details of a right. onCreate maps the
 * user's stored level title to a number, then requests that level's rights. Both network calls
 * hand their parsed result to resultHandler as a message, so the list and popup are updated from
 * its main-thread handleMessage. EventBus events either switch the viewed level, which requests
 * the rights again, or ask for a right's details, as a row click does. currentLevel is the viewed
 * level, while memberLevel keeps the user's own level for the popup.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.adapter.AccessAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.CaseBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventAliasBean;
import com.mitano.lancareweb.natives.membersystem.bean.EventMemberBean;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionDetialBean;
import com.mitano.lancareweb.natives.membersystem.bean.RightsBean;
import com.mitano.lancareweb.natives.membersystem.view.CaseFooterView;
import com.mitano.lancareweb.natives.membersystem.view.CaseHeaderView;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberSystemActivity extends BaseActivity {
    @BindView(R.id.member_list)
    RecyclerView memberList;
    /**
     * Message codes shared by both requests and resultHandler; the level and detail codes each
     * carry a differently typed response in msg.obj, so each must be cast to match its code.
     */
    private static final int ERROR_RESULT = 0;
    private static final int MEMBER_LEVEL_SUCCESS = 1;
    private static final int MEMBER_DETIAL_SUCCESS = 2;
    private CaseHeaderView caseHeaderView;
    private CaseFooterView caseFooterView;
    /**
     * Level whose rights are shown; starts as the user's own level and is replaced by each
     * EventMemberBean.
     */
    private int currentLevel;
    private MemberSystemDialog systemDialog;
    private AccessAdapter accessAdapter;
    /**
     * User's own level, set only by checkCurrentLevel, so it stays fixed while other levels are
     * browsed.
     */
    private int memberLevel;
    private String userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_system);
        ButterKnife.bind(this);
        // Registration is undone in onDestroy, so no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().register(this);
        systemDialog = new MemberSystemDialog(this);
        userLevel = Constant.getValue(this, "level");
        // Must run before initView, which hands currentLevel to the header.
        checkCurrentLevel(userLevel);
        initView();
        getMemberSystemInfo(currentLevel);
        Utils.recordPoint(this, "会员体系");
    }

    private void initView() {
        caseHeaderView = new CaseHeaderView(this);
        caseFooterView = new CaseFooterView(this);
        caseHeaderView.setCurrentMemberLevel(currentLevel);
        memberList.setLayoutManager(new LinearLayoutManager(this));
        memberList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .drawable(R.drawable.member_level_lay)
                        .size(1)
                        .build());
    }

    /**
     * Maps the four level titles, in the order tested, to 1 through 4 in both level fields; only
     * the last title is compared ignoring case, and a title matching none leaves both fields
     * unchanged, at 0 on the first run.
     */
    private void checkCurrentLevel(String levelTitle) {
        if (levelTitle.equals("普通会员")) {
            currentLevel = 1;
            memberLevel = 1;
        } else if (levelTitle.equals("银卡会员")) {
            currentLevel = 2;
            memberLevel = 2;

        } else if (levelTitle.equals("金卡会员")) {
            currentLevel = 3;
            memberLevel = 3;

        } else if (levelTitle.equalsIgnoreCase("vip会员")) {
            currentLevel = 4;
            memberLevel = 4;
        }
    }

    /**
     * The first call builds the adapter, its row-click listener, header and footer, and attaches
     * it; later calls only swap the rows and level and redraw. Either way the header then gets
     * this level's requirements and picks its image for the level.
     */
    private void setDataAdapter(final List<CaseBean> accessDatas, List<CaseBean> requirements) {
        if (accessAdapter == null) {
            accessAdapter = new AccessAdapter(this, accessDatas);
            accessAdapter.setOnAccessListener(new AccessAdapter.OnAccessListener() {
                @Override
                public void onItemClickListener(String alias, int position) {
                    // A row click clears the header's checked state and redraws the rows before
                    // asking for the right's details, the mirror of the EventAliasBean handler
                    // below.
                    caseHeaderView.resetCaseCheckStatus();
                    accessAdapter.notifyDataSetChanged();
                    memberList.smoothScrollToPosition(position);
                    getMemberSystemDetial(alias);
                }
            });
            // Set before the adapter is attached, so the first layout already uses the level.
            accessAdapter.setCurrentLevel(currentLevel);
            memberList.setAdapter(accessAdapter);
            accessAdapter.setHeaderView(caseHeaderView);
            accessAdapter.setFooterView(caseFooterView);
        } else {
            accessAdapter.setmDatas(accessDatas);
            accessAdapter.setCurrentLevel(currentLevel);
            accessAdapter.notifyDataSetChanged();
        }


        caseHeaderView.setRequirementAdapter(requirements, currentLevel);
        caseHeaderView.checkImageDisplay(currentLevel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMemberBean memberBean) {
        currentLevel = memberBean.getId();
        getMemberSystemInfo(currentLevel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAliasBean aliasBean) {
        accessAdapter.resetAccessStatus();
        caseHeaderView.refreshCheckStatus(aliasBean.getPosition());
        getMemberSystemDetial(aliasBean.getAlias());

    }

    /**
     * Posts uid and level to the rights address with a 20-second timeout. The loading dialog is
     * closed on failure, and on success before parsing; res 1 posts the parsed rights, res 0 posts
     * the server's msg, or "" if absent, and any other res posts nothing.
     */
    private void getMemberSystemInfo(int level) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("level", String.valueOf(level));
        FinalHttp fhFinalHttp = new FinalHttp();
        fhFinalHttp.configTimeout(20000);
        fhFinalHttp.post(UrlManager.GET_MEMBER_RIGHTS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // The text is parsed once to read res, then written back out and parsed again
                    // by fastjson; the TypeReference keeps the generic BaseResponse<RightsBean>
                    // type so that data becomes a RightsBean.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        resultHandler.obtainMessage(MEMBER_LEVEL_SUCCESS,
                                JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<RightsBean>>() {
                                }))
                                .sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT,
                                jsonObject.optString("msg", ""))
                                .sendToTarget();
                    }
                } catch (JSONException e) {
                    // Unparsable text sends no message, so the screen stays as it was, with the
                    // loading dialog already closed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getMemberSystemInfo, but posts the right's alias, the stored city code and uid,
     * and parses an IntroductionDetialBean for the popup.
     */
    private void getMemberSystemDetial(String alias) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("alias", alias);
        params.put("citycode", Constant.getValue(this, "city_code"));
        params.put("uid", Constant.getUserId(LCWebApplication._context));
        FinalHttp fhFinalHttp = new FinalHttp();
        fhFinalHttp.configTimeout(20000);
        fhFinalHttp.post(UrlManager.GET_MEMBER_DETIALS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        resultHandler.obtainMessage(MEMBER_DETIAL_SUCCESS,
                                JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<IntroductionDetialBean>>() {
                                }))
                                .sendToTarget();
                    } else if (jsonObject.getInt("res") == 0) {
                        resultHandler.obtainMessage(ERROR_RESULT,
                                jsonObject.optString("msg", ""))
                                .sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage can touch views.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response that arrives after the user has left the screen is dropped: its views
            // and the dialog's window are gone.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case ERROR_RESULT:
                    Toast.makeText(MemberSystemActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MEMBER_LEVEL_SUCCESS:
                    // Unchecked cast; the level code is only sent with a BaseResponse<RightsBean>.
                    BaseResponse<RightsBean> response = (BaseResponse<RightsBean>) msg.obj;
                    setDataAdapter(response.getData().getAccess(), response.getData().getRequirement());
                    break;
                case MEMBER_DETIAL_SUCCESS:
                    BaseResponse<IntroductionDetialBean> detialBeanBaseResponse = (BaseResponse<IntroductionDetialBean>) msg.obj;
                    // A response without data, or one arriving while the popup is already open, is
                    // dropped rather than replacing what is on screen.
                    if ((detialBeanBaseResponse.getData() != null) && !systemDialog.isShowing()) {
                        // The user's own level, not the viewed one.
                        systemDialog.setCurrentLevel(memberLevel);
                        systemDialog.setIntrodution(detialBeanBaseResponse.getData().getIntroduce());
                        systemDialog.setTitle(detialBeanBaseResponse.getData().getTitle());
                        systemDialog.setAreaData(detialBeanBaseResponse.getData().getRestriction());
                        systemDialog.setTelInfo(detialBeanBaseResponse.getData().getConsult_desc());
                        systemDialog.setListData(detialBeanBaseResponse.getData().getLevel_desc());
                        systemDialog.setNoOnclickListener(new MemberSystemDialog.onNoOnclickListener() {
                            @Override
                            public void onDismissListener() {
                                systemDialog.dismiss();
                            }
                        });
                        // show runs the dialog's onStart, which copies the values set above into
                        // its views.
                        systemDialog.show();
                    }
                    break;
            }
        }
    };




    /**
     * Only the back button is bound to this handler, by the generated binding.
     */
    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        caseHeaderView.onDestory();
        EventBus.getDefault().unregister(this);
    }


}
