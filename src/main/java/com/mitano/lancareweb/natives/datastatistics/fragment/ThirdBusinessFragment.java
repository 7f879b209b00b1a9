/*
 * Shows six statistics sections, one ThirdItemView each, stacked in a pull-to-refresh scroll
 * container, and loads them from six paged endpoints for the current period type. A full reload
 * starts from lazyLoad, a pull-down, or a StatsticsEvent for the third_type tab, and asks every
 * section for its first page with the current time in seconds. Replies go through loadSuccess or
 * loadFailure, which fill a section, drop it from the container when its first page fails, and
 * stop the refresh spinner. A section's load-more click asks for its next page, an item click
 * opens the detail screen, and onDestroyView cancels the last call of each section.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.ThirdDetailActivity;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;
import com.mitano.lancareweb.natives.datastatistics.view.ThirdItemView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdBusinessFragment extends LazyBaseFragment implements ThirdItemView.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.pull_refresh_container)
    LinearLayout pullRefreshContainer;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;
    Unbinder unbinder;
    /**
     * Period sent to every endpoint; lazyLoad and onRefresh replace it with a typeMap value, so it
     * becomes null for a key the map lacks.
     */
    private String currentType = "day";
    /**
     * Sections in display order. Entries stay here even while removed from the container, so a
     * full reload can put them back.
     */
    private List<ThirdItemView> viewList = new ArrayList<>();
    private int reqStatus = 0;

    private DataStatisticsActivity activity;
    /**
     * Latest call per section; a new request overwrites its field, so onDestroyView cancels only
     * the most recent call of each section.
     */
    private Call<ThirdBusinessBean> beanCall1;
    private Call<ThirdBusinessBean> beanCall2;
    private Call<ThirdBusinessBean> beanCall3;
    private Call<ThirdBusinessBean> beanCall4;
    private Call<ThirdBusinessBean> beanCall5;
    private Call<ThirdBusinessBean> beanCall6;

    public ThirdBusinessFragment() {
    }

    public static ThirdBusinessFragment newInstance() {
        return new ThirdBusinessFragment();
    }

    /**
     * Maps the activity's period keys to the period names the endpoints take; it is filled in
     * initView.
     */
    private Map<String, String> typeMap = new HashMap<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_third_business;
    }

    /**
     * 防止应用崩溃
     *
     * @param runnable 可能引起崩溃的runnable
     */
    protected final void checkAndRun(Runnable runnable) {
        // Any Throwable from the runnable, Errors included, is caught, reported to MobclickAgent
        // and logged, and not rethrown, so the caller carries on as if the runnable had finished.
        try {
            runnable.run();
        } catch (Throwable throwable) {
            // The log tag is built from the class and method names of one frame of the current
            // thread's stack.
            StackTraceElement e = Thread.currentThread().getStackTrace()[2];
            MobclickAgent.reportError(getContext().getApplicationContext(), throwable);
            Log.e(e.getClassName() + "." + e.getMethodName(), throwable.toString());
        }
    }

    @Override
    protected void initView() {
        // lazyLoad and onRefresh look up these keys; for example gbweeks yields week.
        typeMap.put("gbdays", "day");
        typeMap.put("gbweeks", "week");
        typeMap.put("gbmonths", "month");
        typeMap.put("gbyears", "year");

        // Only a pull down from the top starts a refresh.
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads every section with the period already chosen. Dividing by 1000
                        // sends whole seconds, e.g. 12,345,678 ms becomes 12345.
                        getData(currentType, System.currentTimeMillis() / 1000);
                    }
                });

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null unless the host is a DataStatisticsActivity; lazyLoad then throws
        // inside checkAndRun and no load starts.
        if (context instanceof DataStatisticsActivity) {
            this.activity = (DataStatisticsActivity) context;
        }
    }

    @Override
    protected void lazyLoad() {
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                currentType = typeMap.get(activity.currentType);
                getData(currentType, System.currentTimeMillis() / 1000);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onRefresh(final StatsticsEvent messageEvent) {
        // Events for other tabs are ignored.
        if (messageEvent.getCurrentTab().equals("third_type")) {
            checkAndRun(new Runnable() {
                @Override
                public void run() {
                    currentType = typeMap.get(messageEvent.getCurrentType());
                    // Scrolls to the top because every section restarts from its first page.
                    pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
                    getData(currentType, System.currentTimeMillis() / 1000);
                }
            });
        }
    }


    /**
     * Shows the dialog once, but each of the six callbacks closes it, so it goes away at the first
     * reply. The first call creates the six views, and later calls reuse them.
     */
    private void getData(String type, long timestamp) {
        DialogUtil.getInstance().show(getContext(), getString(R.string.str_dialog_body));
        for (int i = 0; i < 6; i++) {
            // Reuse branch: resets paging and puts back any section that a failed or empty first
            // page removed.
            if (i < viewList.size()) {
                ThirdItemView view = viewList.get(i);
                view.resetPage();
                if (view.getParent() == null) {
                    // Inserts right after the previous section to keep order, e.g. with sections 0
                    // and 1 at container indexes 0 and 1 and section 2 removed, section 2 goes
                    // back at index 2. The previous section was reattached in the prior pass, so
                    // indexOfChild finds it.
                    int index = i == 0 ? 0 : pullRefreshContainer.indexOfChild(viewList.get(i - 1)) + 1;
                    pullRefreshContainer.addView(view, index);
                }
                getData(type, timestamp, view);
            } else {
                // First load: a new section for index i, with this fragment handling both its item
                // clicks and its load-more clicks.
                ThirdItemView view = new ThirdItemView(getContext(), i);
                view.setOnItemClickListener(this);
                view.setLoadMoreListener(this);
                view.setTag(i);
                // The request is sent before the view is added, but its callback runs later on the
                // main thread, so any removal in loadFailure comes after this add.
                getData(type, timestamp, view);
                if (view.getParent() == null) {
                    viewList.add(view);
                    pullRefreshContainer.addView(view);
                }
            }
        }
    }

    /**
     * Picks the endpoint and title from view.getId(). Ids 0 through 5 each have one endpoint, and
     * any other id sends nothing. The page asked for is one past the view's current page, and the
     * callbacks treat page 1 as the section's first load.
     */
    private void getData(String type, long timestamp, final ThirdItemView view) {
        final int id = view.getId();

        final int page = view.getPage() + 1;
        if (id == 0) {
            beanCall1 = HttpHelper.getJsonService().getConsultation(type, String.valueOf(page), String.valueOf(timestamp));
            // onResponse runs for any HTTP reply, error codes included; onFailure runs for network
            // or conversion errors and for cancellation.
            beanCall1.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    DialogUtil.getInstance().close();
                    loadSuccess(id, page, response, view, "会诊");
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    loadFailure(page, view);
                    DialogUtil.getInstance().close();
                }
            });
        } else if (id == 1) {
            beanCall2 = HttpHelper.getJsonService().getLocalTransfer(type, String.valueOf(page), String.valueOf(timestamp));
            beanCall2.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    loadSuccess(id, page, response, view, "本地转诊");
                    DialogUtil.getInstance().close();
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    DialogUtil.getInstance().close();
                    loadFailure(page, view);
                }
            });
        } else if (id == 2) {
            beanCall3 = HttpHelper.getJsonService().getRemoteTransfer(type, String.valueOf(page), String.valueOf(timestamp));
            beanCall3.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    DialogUtil.getInstance().close();
                    loadSuccess(id, page, response, view, "异地转诊");
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    DialogUtil.getInstance().close();
                    loadFailure(page, view);
                }
            });
        } else if (id == 3) {
            beanCall4 = HttpHelper.getJsonService().getGreenChannel(type, String.valueOf(page), String.valueOf(timestamp));
            beanCall4.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    DialogUtil.getInstance().close();
                    loadSuccess(id, page, response, view, "绿色通道");
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    DialogUtil.getInstance().close();
                    loadFailure(page, view);
                }
            });
        } else if (id == 4) {
            beanCall5 = HttpHelper.getJsonService().getThirdpartyexamination(type, String.valueOf(page), String.valueOf(timestamp));
            beanCall5.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    DialogUtil.getInstance().close();
                    loadSuccess(id, page, response, view, "第三方检验");
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    DialogUtil.getInstance().close();
                    loadFailure(page, view);
                }
            });
        } else if (id == 5) {
            beanCall6 = HttpHelper.getJsonService().getDDFAO(type, String.valueOf(page), String.valueOf(timestamp));
            beanCall6.enqueue(new Callback<ThirdBusinessBean>() {
                @Override
                public void onResponse(Call<ThirdBusinessBean> call, Response<ThirdBusinessBean> response) {
                    DialogUtil.getInstance().close();
                    loadSuccess(id, page, response, view, "DDFAO");
                }

                @Override
                public void onFailure(Call<ThirdBusinessBean> call, Throwable t) {
                    DialogUtil.getInstance().close();
                    loadFailure(page, view);
                }
            });
        }
    }


    /**
     * Handles the reply inside checkAndRun, so an exception from the body or the views is reported
     * instead of crashing.
     */
    private void loadSuccess(final int id, final int page, final Response<ThirdBusinessBean> response, final ThirdItemView view, final String title) {
        Logger.i("i page " + id + " " + page);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                ThirdBusinessBean body = response.body();
                // Only res equal to 1 counts as success. A null body, e.g. from a non-2xx reply,
                // or any other res takes the removal branch.
                if (body != null && body.res == 1) {
                    body.title = title;
                    // A total_page of 0 or less skips this check. With total_page 3, page 4 shows
                    // the toast and the view keeps its data, while page 3 goes to setData.
                    if (page > body.total_page && body.total_page > 0) {
                        Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    } else {
                        view.setData(body, page);
                    }
                } else {
                    // Only a first page removes the section; a failed later page leaves the data
                    // already shown.
                    if (page == 1) {
                        pullRefreshContainer.removeView(view);
                    }
                }
                // Runs for every reply, so the spinner stops even when a section fails.
                pullRefreshScrollview.onRefreshComplete();
            }
        });
    }

    /**
     * A first-page failure removes the section from the container. It stays in viewList, so the
     * next full getData puts it back in its place.
     */
    private void loadFailure(int page, ThirdItemView view) {
        if (page == 1) {
            pullRefreshContainer.removeView(view);
        }
        pullRefreshScrollview.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // Walks up from the clicked view to the enclosing ThirdItemView, so the click works from
        // any depth inside a section.
        ViewGroup parent = (ViewGroup) v.getParent();
        while (parent != null && !(parent instanceof ThirdItemView)) {
            if (parent.getParent() != null) {
                parent = (ViewGroup) parent.getParent();
            }
        }
        // The three-argument getData does not show the dialog itself, so it is shown here and the
        // section's callback closes it.
        DialogUtil.getInstance().show(getContext(), getString(R.string.str_dialog_body));
        getData(currentType, System.currentTimeMillis() / 1000, (ThirdItemView) parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the list's adapter at the tapped position; both title and group_id
        // are needed to open the detail screen.
        ThirdBusinessBean.DataBean item = (ThirdBusinessBean.DataBean) parent.getAdapter().getItem(position);
        if (item == null || TextUtils.isEmpty(item.title) || TextUtils.isEmpty(item.group_id)) {
            Toast.makeText(getContext(), "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        ThirdDetailActivity.start(getContext(), item.title, item.group_id);
    }

    /**
     * 设置请求状态
     */
    private void setReqStatus(int i) {
        reqStatus = (i + 1) | reqStatus;
    }

    private boolean isAllTrue() {
        return reqStatus == 63;
    }

    private void resetReqStatus() {
        reqStatus = 0;
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views if a binder is set, then cancels the latest call of each section that
        // has one.
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        if (beanCall1 != null)
            beanCall1.cancel();
        if (beanCall2 != null)
            beanCall2.cancel();
        if (beanCall3 != null)
            beanCall3.cancel();
        if (beanCall4 != null)
            beanCall4.cancel();
        if (beanCall5 != null)
            beanCall5.cancel();
        if (beanCall6 != null)
            beanCall6.cancel();
    }

}
