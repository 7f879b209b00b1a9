/*
 * Shows the members of one family space in a pull-to-refresh list, loaded page by page from the
 * server. getMemberListData posts the space id, page index, page size and city code. Its callback
 * hands either a parsed result or the server's message to resultHandler. The handler replaces or
 * extends memberBeens depending on pull_status, then calls setMemberAdapter, which shows the rows
 * and ends the refresh. currentPage and pull_status must be set before each request, because the
 * handler reads pull_status only when the reply arrives. Row taps open web pages or the member
 * editor, and the settings button opens the space manager, whose result may close this screen or
 * trigger a reload.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.familyserver.adapter.FamilyMemberAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilySpaceDetialBean;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭空间成员列表
 */

public class FamilySpaceMemberActivity extends BaseActivity {
    @BindView(R.id.member_list)
    PullToRefreshListView memberList;
    @BindView(R.id.title_name)
    TextView titleName;
    private Unbinder unbinder;

    /**
     * Space id from the "spaceid" extra, or -1 if the extra is missing; it is sent with every
     * request and passed to each screen opened from here.
     */
    private int spaceId;
    private String spaceName;
    /**
     * Page index sent to the server, starting at 1; pull-up advances it and a failed pull-up steps
     * it back.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Taken from the latest response and passed to the manager screen as "iscreater".
     */
    private boolean isCreater;
    private List<MemberBean> memberBeens = new ArrayList<>();
    private FamilyMemberAdapter adapter;
    /**
     * 1 (PULL_DOWN) makes the next response replace the list, and 0 (PULL_UP) makes it append;
     * starting at 1 lets the first load replace the empty list.
     */
    private int pull_status = 1;
    private static final int PULL_UP = 0;
    private static final int PULL_DOWN = 1;
    /**
     * Taken from the latest response and handed to the adapter as the owner flag.
     */
    private boolean houseHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_space_member);
        unbinder = ButterKnife.bind(this);

        spaceId = getIntent().getIntExtra("spaceid", -1);

        initView();
        getMemberListData();
    }

    private void initView() {
        // 初始化刷新控件
        memberList.setMode(PullToRefreshBase.Mode.BOTH);
        // Mode BOTH enables both gestures: pulling down restarts at page 1 and replaces the list,
        // while pulling up asks for the next page and appends it.
        memberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                pull_status = 1;
                getMemberListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // For example, with page 1 showing up to 20 rows, pulling up requests page 2 and
                // its rows are added below them.
                currentPage++;
                pull_status = 0;
                getMemberListData();
            }
        });

    }

    private static final int ERROR_RESULT = 0;
    private static final int MEMBER_LIST_SUCCESS = 1;


    /**
     * Applies server results to the list and the title; the success case uses pull_status as it
     * stands when the message is handled.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ERROR_RESULT:
                    // Shows the server's "msg" text, which is empty when the field is absent.
                    Toast.makeText(FamilySpaceMemberActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MEMBER_LIST_SUCCESS:
                    // memberList is null after the bindings are released in onDestroy, so a reply
                    // arriving after that is dropped.
                    if (memberList == null) {
                        break;
                    }
                    BaseResponse response = (BaseResponse) msg.obj;
                    if (pull_status == PULL_DOWN) {
                        memberBeens.clear();
                        memberBeens.addAll(((FamilySpaceDetialBean) response.getData()).getUsers());
                    } else if (pull_status == PULL_UP) {
                        memberBeens.addAll(((FamilySpaceDetialBean) response.getData()).getUsers());
                    }

                    // The title and both role flags are overwritten by every page, not only the
                    // first.
                    spaceName = ((FamilySpaceDetialBean) response.getData()).getTitle();
                    isCreater = ((FamilySpaceDetialBean) response.getData()).getIscreateuser() == 1;
                    houseHolder = ((FamilySpaceDetialBean) response.getData()).getIshomeowner() == 1;

                    if (memberBeens != null) {
                        setMemberAdapter();
                    }

                    titleName.setText(spaceName);
                    break;
            }
        }
    };

    /**
     * Each call shows the loading dialog and builds a new FinalHttp client with the session
     * cookie, the app user agent and a 20-second timeout.
     */
    private void getMemberListData() {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("spaceid", String.valueOf(spaceId));
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("citycode", Constant.getValue(this, "city_code"));

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GET_FAMILY_SPACE_INFO, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // Undo the page increment of a failed pull-up so the next pull-up asks for the
                // same page: with page 3 loaded, pulling up sets 4, and a failure returns it to 3.
                // No message is shown on failure.
                if (pull_status == PULL_UP && currentPage > 1) {
                    currentPage--;
                }
                if (memberList != null) {
                    memberList.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // A res of 1 posts the parsed BaseResponse to the handler and 0 posts the
                    // server message; any other value only ends the refresh.
                    if (jsonObject.getInt("res") == 1) {
                        Message message = resultHandler.obtainMessage(MEMBER_LIST_SUCCESS,
                                JSON.parseObject(jsonObject.toString(),
                                        new TypeReference<BaseResponse< FamilySpaceDetialBean>>(){}));
                        message.sendToTarget();

                    } else if(jsonObject.getInt("res") == 0) {
                        Message message = resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", ""));
                        message.sendToTarget();
                    }
                    // On success the refresh is ended later in setMemberAdapter, so here it is
                    // ended only for the other codes.
                    if (jsonObject.getInt("res") != 1 && memberList != null) {
                        memberList.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the refresh ends. The list stays as it was.
                    e.printStackTrace();
                    if (memberList != null) {
                        memberList.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter and its row listeners on the first successful load; later loads reuse it
     * and hand it the same memberBeens list and the latest owner flag. The pull-to-refresh state
     * is ended in both cases.
     */
    public void setMemberAdapter() {
        if (adapter == null) {
            adapter = new FamilyMemberAdapter(this, memberBeens);
            adapter.setOwner(houseHolder);
            adapter.setOnMemberCheckListener(new FamilyMemberAdapter.OnFamilyMemberListener() {
                @Override
                public void onHealthListener(boolean isMedicine, String url) {
                    if (isMedicine) {
                        // 跳转健康处方单
                        jumpToWebView(url);
                    }
                }

                @Override
                public void onFreeDiseaseListener(String url) {
                    // 免费慢性病
                    jumpToWebView(url);
                }

                @Override
                public void onOpenMedicineListener(boolean isWesternAgreement, String url) {
                    // 开通放心药
                    if (isWesternAgreement) {
                        jumpToWebView(url);
                    }
                }

                @Override
                public void onAppointmentListener(boolean isAppointent, int status, String url) {
                    if (isAppointent) {
                        // 跳转登记表
                        String appointUrl = LCWebApplication.MAIN_URL + "settings/wap-register-apply";
                        locationToWebView(appointUrl);
                    }
                }

                @Override
                public void onEditMemberListener(String memberName, int memberId) {
                    // Opens the member form in edit mode for this member and this space.
                    Intent memberInfo = new Intent(FamilySpaceMemberActivity.this, FamilyMemberActivity.class);
                    memberInfo.putExtra("from", "edit");
                    memberInfo.putExtra("member_id", memberId);
                    memberInfo.putExtra("spaceid", spaceId);
                    memberInfo.putExtra("op", 1);
                    memberInfo.putExtra("member_name", memberName);
                    startActivity(memberInfo);
                }
            });
            memberList.setAdapter(adapter);
        } else {
            adapter.setOwner(houseHolder);
            adapter.setListData(memberBeens);
            adapter.notifyDataSetChanged();
        }
        memberList.onRefreshComplete();
    }


    @OnClick({R.id.back, R.id.setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                Intent intent = new Intent(this, FamilyManagerActivity.class);
                intent.putExtra("spaceid", spaceId);
                intent.putExtra("iscreater", isCreater);
                // Request code 10 is matched in onActivityResult.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        // Only RESULT_OK with "exit_family" true sets the reload flag for the family list and
        // closes this screen, and RESULT_OK without it does nothing. Any other result code reloads
        // page 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // 标记家庭空间页面需要刷新
                boolean isExitFamily = i.getBooleanExtra("exit_family", false);
                if (isExitFamily) {
                    Constant.editSharedPreferences("reLoad_family_list", true, this);
                    finish();
                }
            }
        } else {
            currentPage = 1;
            pull_status = 1;
            getMemberListData();
        }
    }

    /**
     * Opens the given url in DisplayActivity.
     */
    private void jumpToWebView(String url) {
        Intent intent = new Intent(FamilySpaceMemberActivity.this, DisplayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views and sets memberList and titleName to null, which the null
        // checks in the callbacks rely on.
        unbinder.unbind();
        currentPage = 1;
        pull_status = 1;
    }
}
