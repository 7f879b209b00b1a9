/*
 * Loads and pages the app activity statistics for one tab of DataStatisticsActivity. The first
 * lazy load, pull-to-refresh and a StatsticsEvent for the "app_active_type" tab each call
 * getAppActiveData with page 1 to replace the rows; the down arrow increments currentPage and
 * appends. The pullDown flag, read when the response arrives, decides between replacing and
 * appending. setAppActiveAdapter builds the adapter and header on the first non-empty response and
 * only refreshes it afterwards. Tapping a row opens AppActiveSearchActivity for that module.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.AppActiveSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.AppActiveAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveBean;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveList;
import com.mitano.lancareweb.natives.datastatistics.header.AppActiveHeader;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class AppActiveFragment extends LazyBaseFragment {

    public static AppActiveFragment newInstance() {
        return new AppActiveFragment();
    }

    @BindView(R.id.app_active_count)
    TextView appActiveCount;
    @BindView(R.id.app_active_info)
    MineListView appActiveInfo;
    @BindView(R.id.down)
    ImageView down;
    @BindView(R.id.app_active_lr)
    RelativeLayout appActiveLr;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    @BindView(R.id.nodata)
    TextView nodata;
    /**
     * Set only when the host is a DataStatisticsActivity; lazy load, pull-to-refresh and the down
     * arrow all read currentType from it, so the fragment needs that host.
     */
    private DataStatisticsActivity activity;


    private Call<HttpResult<AppActiveList>> resultCall;
    private AppActiveHeader appActiveHeader;
    private AppActiveAdapter appActiveAdapter;
    /**
     * True only when the last request came from the down arrow; then new rows are appended, and an
     * empty page shows a toast instead of the no-data view.
     */
    private boolean pullDown = false;

    @Override
    protected int setContentView() {
        return R.layout.fragment_app_active;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataStatisticsActivity) {
            activity = (DataStatisticsActivity) context;
        }
    }

    /**
     * Page number sent to the server, starting at 1; every replacing load resets it to 1.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull returns to page 1 in replace mode, so pages appended earlier are dropped
                // when the response arrives.
                pullDown = false;
                currentPage = 1;
                getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        currentPage = 1;
        pullDown = false;
        getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
    }

    private List<AppActiveBean> appActiveList = new ArrayList<>();

    /**
     * Shows a progress dialog, then sends page and lastTime as strings; every caller passes the
     * current time in milliseconds. Only onSuccess is overridden, so failures are left to
     * ResultCallBack.
     */
    private void getAppActiveData(String flag, int page, long lastTime) {
        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        resultCall = HttpHelper.getJsonService().getAppActive(flag, String.valueOf(page), String.valueOf(lastTime));
        resultCall.enqueue(new ResultCallBack<AppActiveList>(){
            @Override
            public void onSuccess(AppActiveList appActiveList) {
                // The spinner is stopped first, so it ends even when the body or its list is null,
                // in which case nothing else changes.
                pullRefreshScrollview.onRefreshComplete();
                if (appActiveList != null && appActiveList.getList() != null) {
                    if (appActiveList.getList().size() == 0) {
                        // On a replacing load the content area is swapped for the no-data view; an
                        // empty appended page keeps the shown rows and only shows a toast.
                        if (!pullDown) {
                            nodata.setVisibility(View.VISIBLE);
                            appActiveLr.setVisibility(View.GONE);
                        } else {
                            Tool.showToast(getActivity(), "没有更多数据");
                        }
                    } else {
                        nodata.setVisibility(View.GONE);
                        appActiveLr.setVisibility(View.VISIBLE);
                        if (pullDown) {
                            AppActiveFragment.this.appActiveList.addAll(appActiveList.getList());
                        } else {
                            AppActiveFragment.this.appActiveList.clear();
                            AppActiveFragment.this.appActiveList.addAll(appActiveList.getList());
                        }
                        // The arrow shows only with at least 20 rows held in total: a first page
                        // of 15 hides it, a first page of 20 shows it, and after appending 5 more
                        // the total of 25 keeps it visible.
                        if (AppActiveFragment.this.appActiveList.size() < 20) {
                            down.setVisibility(View.GONE);
                        } else {
                            down.setVisibility(View.VISIBLE);
                            GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, down);
                        }
                        // The label embeds the total visit count, and the count text is passed
                        // separately as the part to style with statics_light_style.
                        setKeyColor("总访问量(" + appActiveList.getTotal_visit() + ")", appActiveList.getTotal_visit() + "", appActiveCount, R.style.statics_light_style);
                        setAppActiveAdapter();
                    }
                }

            }
        });

    }

    private void setAppActiveAdapter() {
        // The header and adapter are set up only once; appActiveList is the list handed to the
        // adapter, so later calls only notify.
        if (appActiveAdapter == null) {
            appActiveHeader = new AppActiveHeader(getActivity());
            appActiveAdapter = new AppActiveAdapter(getActivity(), appActiveList, new AppActiveAdapter.OnItemListener() {
                @Override
                public void onItemClick(AppActiveBean appActiveBean) {
                    Intent intent = new Intent(getActivity(), AppActiveSearchActivity.class);
                    intent.putExtra("module_name", appActiveBean.getTitle());
                    startActivity(intent);
                }
            });
            appActiveInfo.addHeaderView(appActiveHeader);
            appActiveInfo.setAdapter(appActiveAdapter);
        } else {
            appActiveAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshAppData(StatsticsEvent event) {
        if (event.getCurrentTab().equals("app_active_type")) {
            currentPage = 1;
            pullDown = false;
            // Scrolls to the top, then reloads page 1 with the event's type, which may differ from
            // activity.currentType.
            pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
            getAppActiveData(event.getCurrentType(), currentPage, System.currentTimeMillis());
        }
    }

    @OnClick(R.id.down)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // load the next page and append it
                pullDown = true;
                currentPage++;
                getAppActiveData(activity.currentType, currentPage, System.currentTimeMillis());
                break;
        }
    }

}
