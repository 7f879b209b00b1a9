/*
 * Shows the sign and outpatient statistics for one tab of DataStatisticsActivity, both from a
 * single request. getSignData is started by the first lazy load, by pull-to-refresh and by a
 * StatsticsEvent for the "sign_type" tab. Its response refills both backing lists, and each
 * section is hidden when its list is null or empty. The sign list starts collapsed behind a
 * header, and the down arrow toggles it between collapsed and full. Tapping a row in either list
 * opens SignSearchActivity for that clinic.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.LazyBaseFragment;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.SignSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.OutPatientAdapter;
import com.mitano.lancareweb.natives.datastatistics.adapter.SignAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.OutPatientBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.SignBean;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.StatisticsDataBean;
import com.mitano.lancareweb.natives.datastatistics.header.SignHeader;
import com.mitano.lancareweb.natives.home.UsersActionStatisticsEnum;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SignFragment extends LazyBaseFragment implements View.OnClickListener {

    /**
     * Set only when the host is a DataStatisticsActivity; lazy load and pull-to-refresh read
     * currentType from it.
     */
    private DataStatisticsActivity activity;

    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataStatisticsActivity) {
            activity = (DataStatisticsActivity) context;
        }

    }

    private Call<HttpResult<StatisticsDataBean>> resultCall;

    @BindView(R.id.sign_count)
    TextView signCount;
    @BindView(R.id.sign_info)
    MineListView signCountListView;
    @BindView(R.id.out_patient_count)
    TextView outPatientCount;
    @BindView(R.id.out_patient_info)
    MineListView outPatientListView;
    @BindView(R.id.out_patient_lr)
    RelativeLayout out_patient_lr;
    @BindView(R.id.sign_lr)
    RelativeLayout sign_lr;
    @BindView(R.id.down)
    ImageView showSignInfo;
    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;

    private SignHeader signHeader;

    private SignAdapter signAdapter;

    private OutPatientAdapter outPatientAdapter;

    private List<SignBean> signBeens = new ArrayList<>();

    private List<OutPatientBean> outPatientBeens = new ArrayList<>();

    /**
     * Holds the value the next arrow tap passes to setShowAll. It starts true, matching the
     * collapsed state set when the adapter is created, so the first tap expands the list.
     */
    private boolean isShowAllData = true;
    /**
     * Both totals come from the response rather than from the list sizes, and are shown in the
     * section titles.
     */
    private int totalSignCount;
    private int totalOutPatientCount;

    @Override
    protected int setContentView() {
        return R.layout.fragment_sign_statistics;
    }

    @Override
    protected void initView() {
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so a pull replaces both sections with data for the host's
                // current type.
                getSignData(SignFragment.this.activity.currentType);
            }
        });

        signCountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header row
                if (position > 0) {
                    // For example, position 3 is the third sign row and maps to index 2 in
                    // signBeens.
                    startStatisticsDetial(position - 1, false, true);
                }
            }
        });

        outPatientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has no header view, so the position indexes outPatientBeens directly.
                startStatisticsDetial(position, false, false);
            }
        });

    }

    @Override
    protected void lazyLoad() {
        getSignData(activity.currentType);
    }

    /**
     * The header is added and the adapter created collapsed only on the first non-empty sign list.
     * signBeens is the list given to the adapter, so later calls, including the one after each
     * arrow toggle, only notify.
     */
    private void setSignAdapter() {
        if (signAdapter == null) {
            signHeader = new SignHeader(getActivity());
            signAdapter = new SignAdapter(getActivity(), signBeens);
            signCountListView.addHeaderView(signHeader);
            signAdapter.setShowAll(false);
            signCountListView.setAdapter(signAdapter);
        } else {
            signAdapter.notifyDataSetChanged();
        }
    }

    private void setOutPatientAdapter() {
        if (outPatientAdapter == null) {
            outPatientAdapter = new OutPatientAdapter(getActivity(), outPatientBeens);
            outPatientListView.setAdapter(outPatientAdapter);
        } else {
            outPatientAdapter.notifyDataSetChanged();
        }
    }

    private void getSignData(String flag) {
        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        // The first argument is the type flag from the host or the event; the second is the key
        // UsersActionStatisticsEnum returns for a fixed name.
        resultCall = HttpHelper.getJsonService().getSign(flag, UsersActionStatisticsEnum.findKeyByName("app蓝卡网数据统计"));
        resultCall.enqueue(new ResultCallBack<StatisticsDataBean>(){
            @Override
            public void onSuccess(StatisticsDataBean statisticsDataBean) {
                try {
                    // The spinner is stopped first, so it ends even when the body is null.
                    mPullRefreshScrollView.onRefreshComplete();
                    if (statisticsDataBean != null) {
                        List<SignBean> signs = statisticsDataBean.getQianyue();
                        List<OutPatientBean> out = statisticsDataBean.getMenzhen();
                        // The two sections are handled independently: an empty sign list hides
                        // only the sign block while the outpatient block still updates, and vice
                        // versa.
                        if (signs == null || signs.size() == 0) {
                            sign_lr.setVisibility(View.GONE);
                        } else {
                            sign_lr.setVisibility(View.VISIBLE);
                            signBeens.clear();
                            signBeens.addAll(statisticsDataBean.getQianyue());
                            // The arrow appears only above five rows; for example, 5 sign rows
                            // hide it and 6 show it with the down icon.
                            if (signBeens.size() <= 5) {
                                showSignInfo.setVisibility(View.GONE);
                            } else {
                                showSignInfo.setVisibility(View.VISIBLE);
                                GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, showSignInfo);
                            }
                            totalSignCount = statisticsDataBean.getTotalqy();
                            // The title embeds the total, and the prefixed total is passed as the
                            // substring to style with statics_light_style.
                            setKeyColor("签约(总计：" + totalSignCount + ")", "总计：" + totalSignCount, signCount, R.style.statics_light_style);
                            setSignAdapter();
                        }

                        if (out == null || out.size() == 0) {
                            out_patient_lr.setVisibility(View.GONE);
                        } else {
                            out_patient_lr.setVisibility(View.VISIBLE);
                            outPatientBeens.clear();
                            outPatientBeens.addAll(statisticsDataBean.getMenzhen());
                            totalOutPatientCount = statisticsDataBean.getTotalmz();
                            // The title is built the same way as the sign title, but styled with
                            // statics_light_one_style.
                            setKeyColor("门诊(总计：" + totalOutPatientCount + ")", "总计：" + totalOutPatientCount, outPatientCount, R.style.statics_light_one_style);
                            setOutPatientAdapter();
                        }
                    }
                } catch(Exception e) {

                }

            }
        });

    }


    /**
     * EventBus subscriber on the posting thread. Only events for the "sign_type" tab lead to a
     * scroll to the top and a reload with the event's type.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshSignData(StatsticsEvent event) {
        if (event.getCurrentTab().equals("sign_type")) {
            mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
            getSignData(event.getCurrentType());
        }
    }

    @Override
    @OnClick(R.id.down)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:
                // toggle between the collapsed and the full sign list
                if (isShowAllData) {
                    signAdapter.setShowAll(isShowAllData);
                    isShowAllData = false;
                    GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.up, showSignInfo);
                } else {
                    signAdapter.setShowAll(isShowAllData);
                    isShowAllData = true;
                    GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, showSignInfo);
                }
                setSignAdapter();
                break;
        }
    }

    /**
     * Both callers pass isShowAll as false, so each sends clinic_name, clinic_id and
     * direct_display true. position must be a valid index into the list that isSign selects.
     */
    private void startStatisticsDetial(int position, boolean isShowAll, boolean isSign) {
        Intent intent = new Intent(getActivity(), SignSearchActivity.class);
        if (!isShowAll) {
            if (isSign) {
                intent.putExtra("clinic_name", signBeens.get(position).getName());
                intent.putExtra("clinic_id", signBeens.get(position).getId());
            } else {
                intent.putExtra("clinic_name", outPatientBeens.get(position).getName());
                intent.putExtra("clinic_id", outPatientBeens.get(position).getId());
            }
            intent.putExtra("direct_display", true);
        } else {
            intent.putExtra("direct_display", false);
        }
        startActivity(intent);
    }

}
