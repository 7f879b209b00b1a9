/*
 * Shows a paged list of headline items in a pull-to-refresh list that responds to both pull-down
 * and pull-up. Each request posts the stored city code to HEAD_LINE with the current page number
 * appended to the URL. The page counter starts at 1, goes back to 1 on pull-down and advances only
 * after a successful response. Page 1 replaces the adapter data, toggles the empty view and sets
 * the title. Later pages append their items, or show a toast and keep the page number when they
 * are empty.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.HeadLineAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.HeadLineResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.widget.listitem.TitleLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HeadLineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView ac_head_line_refresh;
    private View empty_view;
    private HeadLineAdapter adapter;
    /**
     * The next page to request. It is incremented only in onSuccess, so after a failure the same
     * page is requested again.
     */
    private int page = 1;
    TitleLayout tl_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line);
        initView();
    }

    private void initView() {
        TitleLayout.setBackEvent(this);
        adapter = new HeadLineAdapter(this);
        ac_head_line_refresh = (PullToRefreshListView) findViewById(R.id.ac_head_line_refresh);
        empty_view = findViewById(R.id.empty_view);
        tl_title = (TitleLayout) findViewById(R.id.title_layout);
        ac_head_line_refresh.getRefreshableView().setAdapter(adapter);
        // BOTH mode enables both the pull-down and the pull-up callbacks below.
        ac_head_line_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        ac_head_line_refresh.setOnRefreshListener(this);
        ac_head_line_refresh.getRefreshableView().setDivider(null);
        ac_head_line_refresh.getRefreshableView().setDividerHeight(0);
        requestData();
    }

    private void requestData() {
        DialogUtil.getInstance().show(this, "正在加载数据，请稍后...");
        List params = new ArrayList<>();
        params.add(new BasicNameValuePair("city_id_change", Constant.getValue(this, "city_code")));
        // The page number is appended directly to the URL; for example, page 3 requests HEAD_LINE
        // + "3".
        HttpRequest.getInstance().requestPost(UrlManager.HEAD_LINE + page, params, new OnHttpRequestListenerImpl() {
            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                onRequestComplete();
            }

            @Override
            public void onSuccess(String json) {
                // The refresh indicator is stopped first, on both the success and the failure
                // path.
                onRequestComplete();
                HeadLineResult result = GsonUtil.getModle(json, HeadLineResult.class);
                if (page > 1) {
                    if (result.getData().isEmpty()) {
                        Tool.showToast(HeadLineActivity.this, "没有更多数据了");
                        // Returning here skips page++, so the next pull-up asks for the same page
                        // again.
                        return;
                    }
                    adapter.addData(result.getData());
                } else {
                    empty_view.setVisibility(result.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.setData(result.getData());
                    // When the first page is empty the title falls back to the fixed text;
                    // otherwise it uses the title from the server.
                    tl_title.setTitle(result.getData().isEmpty() ? "蓝卡头条" : result.getTitle());
                }
                page++;
            }
        });
    }

    private void onRequestComplete() {
        ac_head_line_refresh.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 before the request makes the response take the replace branch, not the
        // append branch.
        page = 1;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests the current page, which after a successful load already points to the next one.
        requestData();
    }
}
