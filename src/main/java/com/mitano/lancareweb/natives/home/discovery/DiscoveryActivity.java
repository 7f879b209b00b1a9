/*
 * Shows a pull-to-refresh list of activity cards that is filled page by page from a POST request.
 * The three refresh paths (onResume, header pull, footer pull) all go through processus, which
 * appends each non-empty page to the one list shared with the adapter and advances current_page.
 * Header pulls and onResume clear that list and reset the counter before asking for page 1, so the
 * list is rebuilt rather than duplicated. The static _activity field exposes the live instance and
 * is cleared when that instance is destroyed.
 */
package com.mitano.lancareweb.natives.home.discovery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.PullToRefreshView;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场
 */

public class DiscoveryActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    //下拉刷新
    PullToRefreshView sl_box;
    //广场列表
    ListView card_list;
    //无数据提示视图
    LinearLayout rl_no_card;

    /**
     * Backing list owned here and handed by reference to the adapter, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<DiscoveryBean> discoveryBeanList;
    private DiscoveryAdapter adapter;
    /**
     * Number of the last page that returned rows; 0 means nothing is loaded yet, and the next
     * footer pull asks for current_page + 1.
     */
    private int current_page = 0;
    public static DiscoveryActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery);

        // Published before the views exist, so other code reading _activity may see it before
        // initView has run.
        _activity = this;

        initView();
    }

    private void initView() {
        sl_box = (PullToRefreshView) findViewById(R.id.sl_box);
        card_list = (ListView) findViewById(R.id.card_list);
        rl_no_card = (LinearLayout) findViewById(R.id.rl_no_card);

        // Enables the footer so that pulling up past the end triggers onFooterRefresh and loads
        // the next page.
        sl_box.setFooter(true);
        sl_box.setOnFooterRefreshListener(this);
        sl_box.setOnHeaderRefreshListener(this);
        // While the adapter is empty, the list shows rl_no_card instead, which is why tapping it
        // retries page 1.
        card_list.setEmptyView(rl_no_card);

        discoveryBeanList = new ArrayList<>();
        adapter = new DiscoveryAdapter(this,discoveryBeanList);
        card_list.setAdapter(adapter);

        rl_no_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processus(1);
            }
        });

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Uses current_page + 1; for example, after pages 1 and 2 have loaded, this asks for page
        // 3.
        processus(current_page + 1);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clears the rows first and resets the counter, so the page-1 response replaces the list
        // instead of being appended to the old rows.
        discoveryBeanList.clear();
        adapter.notifyDataSetChanged();
        current_page = 0;

        processus(1);
    }

    /**
     * 获取广场列表
     */
    private void processus(int page){
        Map<String,String> map = new HashMap<String,String>();
        map.put("pg", page+"");
        // The request carries the page as "pg", plus whatever entries Utils.getCountMap returns
        // for this screen.
        map.putAll(Utils.getCountMap("领券中心"));

        MyAsyncHttp.post(UrlManager.PROCESSUS, map, 111, new JsonCallback() {
            @Override
            public void onBefore(int requestCode) {
                DialogUtil.getInstance().show(DiscoveryActivity.this, "正在加载中...");
            }

            @Override
            public void onAfter(int requestCode) {
                DialogUtil.getInstance().close();
                // Both indicators are completed whichever pull started the request, and this runs
                // on success and on error alike.
                sl_box.onFooterRefreshComplete();
                sl_box.onHeaderRefreshComplete();
            }

            @Override
            public void onResponse(JSONObject response, int requestCode) {
                Log.e("zalvevo", response.toString());
                try {
                    // Only res == 1 is treated as success; any other value leaves the list and the
                    // page counter untouched.
                    if (response.getInt("res") == 1) {
                        Gson gson = new Gson();
                        ArrayList<DiscoveryBean> list = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<DiscoveryBean>>() {}.getType());
                        if (list != null) {
                            if (list.size() > 0) {
                                // The counter advances only for a non-empty page, so if page 3
                                // comes back empty, current_page stays at 2 and the next footer
                                // pull asks for page 3 again.
                                current_page += 1;
                                discoveryBeanList.addAll(list);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error, int requestCode) {
                Utils.handleError(DiscoveryActivity.this);
                card_list.setEmptyView(rl_no_card);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still points at this instance, so destroying an older
        // screen does not wipe a newer one.
        if (_activity == this) {
            _activity = null;
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the list is always reloaded
        // from page 1 when the screen becomes visible.
        discoveryBeanList.clear();
        adapter.notifyDataSetChanged();
        current_page = 0;
        processus(1);
    }

}
