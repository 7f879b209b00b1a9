/*
 * Pages a group's chat history from UrlManager.WITHUSERMSG into a pull-to-refresh list.
 * currentPage and list are shared by the refresh listener, getData and dispalyList. Pull down
 * clears list and resets to page 1; pull up bumps the page before requesting. Every failure path
 * and an empty later page step currentPage back, so the next pull up asks for the same page again.
 * Each response is JSON with "res", "data" and "msg", and the data array is parsed by Gson into
 * HisTistoryBean items that are appended to list.
 */
package com.mitano.lancareweb.natives.chat;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.HisTistoryBean;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.chat.adapter.GroupChatHistoryAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatHistoryActivity extends BaseActivity {
    @BindView(R.id.history_list)
    PullToRefreshListView history_list;
    GroupChatHistoryAdapter Adapter;
    /**
     * Sent as pageSize on each request.
     */
    int pageSize = 10;
    /**
     * 1-based page index sent as pageIndex.
     */
    int currentPage = 1;
    Gson gson = new Gson();
    String gid = "";
    String uid = "";
    @BindView(R.id.ll_no_msg)
    RelativeLayout ll_no_msg;
    ArrayList<HisTistoryBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_history_layout);
        ButterKnife.bind(this);
        gid = getIntent().getExtras().getString("gid","");
        uid = getIntent().getExtras().getString("uid","");
        // BOTH enables pull down and pull up.
        history_list.setMode(PullToRefreshBase.Mode.BOTH);
        history_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase base) {
                // Clearing before the reload means the list shows only page 1 afterwards instead
                // of duplicating it.
                list.clear();
                Adapter.notifyDataSetChanged();
                currentPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase base) {
                // Optimistic increment; getData's failure paths and dispalyList roll it back.
                currentPage++;
                getData();
            }
        });
        // The adapter wraps the same list instance, so appending to list and notifying is enough
        // to update the view.
        Adapter = new GroupChatHistoryAdapter(GroupChatHistoryActivity.this, list);
        history_list.setAdapter(Adapter);
        // The loading dialog is closed in every callback path.
        DialogUtil.getInstance().show(GroupChatHistoryActivity.this, "数据加载中...");
        getData();

    }

    public void getData(){
        AjaxParamsHeaders ap = new AjaxParamsHeaders();
        ap.put("docid", uid);
        ap.put("gid",gid);
        ap.put("pageSize", String.valueOf(pageSize));
        ap.put("pageIndex", String.valueOf(currentPage));
        final FinalHttp fh = new FinalHttp();
        // Each request carries the stored cookie, the app's user agent and a 20000 ms timeout.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.WITHUSERMSG, ap, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Rollback on failure, e.g. a failed page 3 returns currentPage to 2; page 1 stays
                // at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                DialogUtil.getInstance().close();
                history_list.onRefreshComplete();
                Utils.showTextToast(GroupChatHistoryActivity.this,"数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                try {
                    // Copies a non-empty response cookie into the WebView CookieManager for
                    // MAIN_URL.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(o.toString());
                    // res equal to 1 means success; any other value shows the server's msg and
                    // rolls the page back.
                    if (json.getInt("res") == 1) {
                        ArrayList<HisTistoryBean>  data = (ArrayList<HisTistoryBean>) gson.fromJson(json
                                .getString("data"), new TypeToken<ArrayList<HisTistoryBean>>() {
                        }.getType());
                        dispalyList(data);
                    } else {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        DialogUtil.getInstance().close();
                        history_list.onRefreshComplete();
                        Utils.showTextToast(GroupChatHistoryActivity.this, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body or missing key is handled like a network failure.
                    e.printStackTrace();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    history_list.onRefreshComplete();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(GroupChatHistoryActivity.this,"数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * An empty first page shows a toast and leaves list unchanged; an empty later page shows a
     * toast and steps back, e.g. from 4 to 3; otherwise the items are appended. The refresh
     * indicator is completed in every case.
     */
    public void dispalyList(ArrayList<HisTistoryBean> data){
        if(currentPage == 1 && data.size() == 0){
            history_list.onRefreshComplete();
            Utils.showTextToast(GroupChatHistoryActivity.this,"暂无数据!");
            return;
        }
        if(currentPage > 1 && data.size() == 0){
            Utils.showTextToast(GroupChatHistoryActivity.this,"没有更多数据了!");
            currentPage--;
        }else {
            list.addAll(data);
            Adapter.notifyDataSetChanged();
        }
        history_list.onRefreshComplete();
    }
}
