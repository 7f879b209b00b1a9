/*
 * Shows a paged list of the user's health value records, with pull-down refresh and pull-up
 * loading. getDate posts the user id, a fixed tab and currentPage; its callback parses the reply
 * and passes the result to resultHandler, which merges it into datas and pushes it to the adapter.
 * currentPage and pull_status are shared state set before each request: pull-down resets to page 1
 * and replaces the list, pull-up advances the page and appends. A failed pull-up steps the page
 * back, and when the merged list is empty the no-data layout shows and can be tapped to reload
 * page 1.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.mitano.lancareweb.natives.membersystem.adapter.HealthDetialAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueDetialBean;
import com.mitano.lancareweb.natives.membersystem.view.HealthSpaceHeader;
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
 * 健康值明细
 */

public class HealthValueDetialActivity extends BaseActivity {

    /**
     * Message codes for resultHandler: success carries the parsed BaseResponse, ERROR_RESULT
     * carries the server's msg string.
     */
    private static final int HEALTH_DETIAL_SUCCESS = 1;

    private static final int ERROR_RESULT = 0;
    @BindView(R.id.health_list)
    PullToRefreshListView healthList;
    @BindView(R.id.ll_no_data)
    RelativeLayout noDataLayout;//空页面
    private int currentPage = 1;

    /**
     * pull_status values: PULL_UP appends the next page to datas, PULL_DOWN replaces datas with
     * page 1.
     */
    private static final int PULL_UP = 0;

    private static final int PULL_DOWN = 1;

    private int pull_status = PULL_DOWN;//默认下拉刷新;

    private HealthSpaceHeader spaceHeader;

    private Unbinder unbinder;

    private HealthDetialAdapter detialAdapter;

    /**
     * The same list instance is handed to the adapter on every update; it is cleared and refilled
     * in place, never replaced.
     */
    private List<HealthValueDetialBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_value_detial);
        setTranslucentStatusByRes(HealthValueDetialActivity.this, false, R.color.white);
        setStatusTextColor(true);
        // Binding has to come before initView and getDate, which both use healthList.
        unbinder = ButterKnife.bind(this);
        initView();
        // The first load uses the default page 1 and PULL_DOWN, so it replaces the empty list.
        getDate();
    }

    private void initView() {
        healthList.setMode(PullToRefreshBase.Mode.BOTH);
        healthList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                pull_status = PULL_DOWN;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page moves on before the request, e.g. from 2 to 3; if the request fails,
                // the callbacks step it back to 2.
                currentPage++;
                pull_status = PULL_UP;
                getDate();
            }
        });
    }

    /**
     * Sends one page request with cookie and user-agent headers and a 20-second timeout; it reads
     * currentPage when called, so callers set currentPage and pull_status first.
     */
    public void getDate() {
        AjaxParamsHeaders ajaxParams = new AjaxParamsHeaders();
        ajaxParams.put("uid", Constant.getUserId(this));
        ajaxParams.put("tab", "phealthdetailed");
        ajaxParams.put("page", currentPage + "");
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.addHeader("Cookie", Tool.getCookieString());
        finalHttp.addHeader("User-Agent", LCWebApplication.userAgentValue);
        finalHttp.configTimeout(20 * 1000);
        finalHttp.post(UrlManager.GET_HEALTH_VALUE_DETIAL, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the page advance of a failed pull-up, e.g. 3 back to 2, so the next
                // pull-up asks for the same page again; page 1 is never decremented.
                if (pull_status == PULL_UP && currentPage > 1) currentPage--;
                // Null check because the callback can arrive after onDestroy has unbound the
                // views.
                if (healthList != null) healthList.onRefreshComplete();
                DialogUtil.getInstance().close();
                Tool.showToast(HealthValueDetialActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // The reply is parsed twice: org.json reads the res flag, then fastjson parses
                    // the same text into a BaseResponse holding a typed list of beans.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if (jsonObject.getInt("res") == 1) {
                        // The parsed result goes to resultHandler, whose handleMessage does all
                        // the list and view updates.
                        resultHandler.obtainMessage(HEALTH_DETIAL_SUCCESS, JSON.parseObject(jsonObject.toString(), new TypeReference<BaseResponse<List<HealthValueDetialBean>>>() {
                        })).sendToTarget();
                    } else {
                        resultHandler.obtainMessage(ERROR_RESULT, jsonObject.optString("msg", "")).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pull_status == PULL_UP && currentPage > 1) currentPage--;
                    if (healthList != null) healthList.onRefreshComplete();
                    Tool.showToast(HealthValueDetialActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it is tied to the looper of the thread that builds the
     * activity.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early once onDestroy has unbound the views.
            if (healthList == null) return;
            switch (msg.what) {
                case HEALTH_DETIAL_SUCCESS://健康值明细成功
                    BaseResponse<List<HealthValueDetialBean>> baseResponse = (BaseResponse<List<HealthValueDetialBean>>) msg.obj;
                    List<HealthValueDetialBean> valueDetialBeans = baseResponse.getData();
                    // A null data list leaves datas and the visibility unchanged, but
                    // setValueAdapter still runs and ends the refresh indicator.
                    if (valueDetialBeans != null) {
                        if (pull_status == PULL_DOWN) {
                            datas.clear();
                            datas.addAll(valueDetialBeans);
                        } else if (pull_status == PULL_UP) {
                            datas.addAll(valueDetialBeans);
                        }

                        // Visibility follows the merged list, not the last page: an empty page 3
                        // after two full pages keeps the list shown.
                        if (datas.size() != 0) {
                            noDataLayout.setVisibility(View.GONE);
                            healthList.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.VISIBLE);
                            healthList.setVisibility(View.GONE);
                        }
                    }
                    setValueAdapter(datas);
                    break;
                case ERROR_RESULT:
                    // A server-side error gets the same pull-up page rollback as a network
                    // failure.
                    if (pull_status == PULL_UP && currentPage > 1) currentPage--;
                    healthList.onRefreshComplete();
                    Toast.makeText(HealthValueDetialActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The first call creates the header and the adapter and adds the header before setAdapter;
     * later calls only hand over the list and notify. Each call ends the pull-to-refresh
     * indicator.
     */
    private void setValueAdapter(List<HealthValueDetialBean> datas) {
        if (detialAdapter == null) {
            spaceHeader = new HealthSpaceHeader(this);
            detialAdapter = new HealthDetialAdapter(this, datas);
            healthList.getRefreshableView().addHeaderView(spaceHeader);
            healthList.setAdapter(detialAdapter);
        } else {
            detialAdapter.setListData(datas);
            detialAdapter.notifyDataSetChanged();
        }
        healthList.onRefreshComplete();
    }

    @OnClick({R.id.ll_no_data, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the no-data area reloads as a fresh pull-down from page 1.
            case R.id.ll_no_data://页面刷新
                currentPage = 1;
                pull_status = PULL_DOWN;
                getDate();
                break;
            case R.id.back://返回
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind, healthList and noDataLayout are null; the request callbacks and
        // resultHandler check for this.
        unbinder.unbind();
        currentPage = 1;
        pull_status = PULL_DOWN;
    }
}
