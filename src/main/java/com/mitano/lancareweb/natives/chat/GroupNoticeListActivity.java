/*
 * Shows a paged list of notices for the group whose id arrives as the "gid" intent extra, fetched
 * by POST with FinalHttp and parsed with Gson. currentPage, pageSize and the shared list drive
 * paging: pull-down resets to page 1 and clears the list, pull-up moves on one page, and
 * displayList appends each page's results to the list the adapter reads. Failure paths and an
 * empty later page step currentPage back, so the next pull asks for the same page again. Tapping a
 * notice with a non-empty URL opens it in the web view. Tapping the no-network panel reloads from
 * page 1.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.GroupNoticeBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.GroupNoticeListAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeListActivity extends BaseActivity {

    @BindView(R.id.back_button)
    LinearLayout back_button;

    @BindView(R.id.notice_list)
    PullToRefreshListView notice_list;

    @BindView(R.id.no_network)
    FrameLayout no_network;

    @BindView(R.id.img_data)
    ImageView img_data;


    /**
     * This page index starts at 1 and is sent as pageIndex. It only grows on pull-up and is
     * stepped back when a later page fails or comes back empty.
     */
    int currentPage = 1;
    int pageSize = 10;

    Gson gson = new Gson();
    GroupNoticeListAdapter Adapter;

    /**
     * The adapter is built over this same list instance, so every clear or addAll on it has to be
     * followed by notifyDataSetChanged.
     */
    ArrayList<GroupNoticeBean> list = new ArrayList<GroupNoticeBean>();
    String gid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice_list_layout);
        ButterKnife.bind(this);
        DialogUtil.getInstance().show(this, "数据加载中...");
        // The activity must be started with an extras bundle, or getExtras() returns null here; a
        // missing gid becomes an empty string.
        gid = getIntent().getExtras().getString("gid", "");

        notice_list.setMode(PullToRefreshBase.Mode.BOTH);
        notice_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request, so it shows empty while page 1 loads.
                currentPage = 1;
                list.clear();
                Adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If this page fails or comes back empty, the callbacks step currentPage back. For
                // example 2 becomes 3, then back to 2, so the next pull-up asks for page 3 again.
                currentPage = currentPage + 1;
                getData();
            }


        });
        Adapter = new GroupNoticeListAdapter(this, list);
        notice_list.setAdapter(Adapter);
        notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the list index: position 1 reads
                // list.get(0).
                String url = list.get(position - 1).getUrl();
                if (!StringUtils.isEmpty(url))
                    locationToWebView(url);

            }
        });
        getData();
    }

    public void getData() {
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("gid", gid);
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        FinalHttp fh = new FinalHttp();
        // The stored cookie string and both agent headers go with every request, so the request is
        // made under the same session as the web pages.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        // 1000 * 20 gives a 20,000 ms timeout.
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.GROUPNOTICELIST, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                // Undoes the pull-up increment, e.g. a failed page 3 leaves currentPage at 2. Page
                // 1 is never stepped below 1.
                if (currentPage > 1) currentPage = currentPage - 1;
                notice_list.onRefreshComplete();
                // The no-network panel is shown and the empty-data image hidden, so only one
                // placeholder is visible.
                no_network.setVisibility(View.VISIBLE);
                img_data.setVisibility(View.GONE);
                Utils.showTextToast(GroupNoticeListActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    no_network.setVisibility(View.GONE);
                    // Any cookie returned with this response is copied into the WebView
                    // CookieManager for MAIN_URL, so web pages send it as well.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }

                    JSONObject jbtotal = new JSONObject(t.toString());
                    // A res of 1 means data holds a JSON array of notices; any other value has its
                    // msg shown as a toast.
                    int res = jbtotal.getInt("res");
                    if (res == 1) {
                        // The anonymous TypeToken subclass keeps the ArrayList<GroupNoticeBean>
                        // element type at runtime, so Gson builds real beans instead of maps.
                        ArrayList<GroupNoticeBean> array = gson.fromJson(jbtotal.getString("data"), new TypeToken<ArrayList<GroupNoticeBean>>() {
                        }.getType());
                        displayList(array);
                    } else {
                        String errorresponse = jbtotal.getString("msg");
                        Utils.showTextToast(GroupNoticeListActivity.this, errorresponse);
                        if (currentPage > 1) currentPage = currentPage - 1;
                        notice_list.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key is handled exactly like a network failure,
                    // including the page rollback.
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    if (currentPage > 1) currentPage = currentPage - 1;
                    notice_list.onRefreshComplete();
                    no_network.setVisibility(View.VISIBLE);
                    img_data.setVisibility(View.GONE);
                    Utils.showTextToast(GroupNoticeListActivity.this, "数据请求失败，请检查网络");
                }

            }
        });
    }

    public void displayList(ArrayList<GroupNoticeBean> displayList) {
        // An empty first page shows the empty-data image and returns early, leaving the list
        // untouched.
        if (currentPage == 1 && displayList.size() == 0) {//第一次加载就为0时显示没有数据提示
            notice_list.onRefreshComplete();
            Utils.showTextToast(GroupNoticeListActivity.this, "暂无数据!");
            img_data.setVisibility(View.VISIBLE);
            return;
        }
        // An empty later page means paging ran past the end, so currentPage rolls back, e.g. from
        // 4 to 3, and a later pull-up asks for 4 again.
        if (currentPage > 1 && displayList.size() == 0) {//已经刷新到最后一页
            Utils.showTextToast(GroupNoticeListActivity.this, "没有更多数据了!");
            currentPage = currentPage - 1;
        } else {
            list.addAll(displayList);
            Adapter.notifyDataSetChanged();//显示数据
        }
        img_data.setVisibility(View.GONE);
        notice_list.onRefreshComplete();
    }

    @OnClick({R.id.back_button, R.id.no_network})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.no_network:
                // Unlike the pull-down path, this reload first shows a dialog that blocks touches,
                // then restarts from page 1 with a cleared list.
                DialogUtil.getInstance().showNoTouch(GroupNoticeListActivity.this, "数据加载中...");
                currentPage = 1;
                list.clear();
                Adapter.notifyDataSetChanged();
                getData();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
