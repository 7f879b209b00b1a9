/*
 * Shows the voice-call statistics tab: it requests one page of voice records for the host
 * activity's current type, collects them in voiceBeens, and shows them in a ListView with a fixed
 * header. Three triggers reset to page 1 and replace the list: the first lazy load, a pull-down
 * refresh, and a StatsticsEvent whose tab is "im_type". Tapping the down arrow fetches the next
 * page and appends it. pullDown and currentPage are shared state that is set before each request
 * and read by the response callback, so they must be set first.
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
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.datastatistics.VoiceSearchActivity;
import com.mitano.lancareweb.natives.datastatistics.adapter.VoiceAdapater;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceBean;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceList;
import com.mitano.lancareweb.natives.datastatistics.header.VoiceHeader;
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

/**
 *  语音电话
 *
 */
public class VoiceFragment extends LazyBaseFragment {


    /**
     * Set only when the attached context is a DataStatisticsActivity. Every request except the
     * event-driven one reads its currentType without a null check, so the fragment relies on that
     * host.
     */
    private DataStatisticsActivity activity;

    @BindView(R.id.voice_count)
    TextView voiceCount;
    @BindView(R.id.voice_info)
    MineListView voiceInfo;
    @BindView(R.id.down)
    ImageView down;

    @BindView(R.id.voice_lr)
    RelativeLayout voiceLr;

    /**
     * Holds the most recent request; each call to getVoiceData replaces it.
     */
    private Call<HttpResult<VoiceList>> resultCall;
    private int currentPage = 1;

    @BindView(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView pullRefreshScrollview;

    @BindView(R.id.nodata)
    TextView nodata;

    /**
     * Read by the callback: true appends the response and shows a toast on an empty page, false
     * replaces the list and shows the empty view.
     */
    private boolean pullDown = false;  //是否是底部加载更多

    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<VoiceBean> voiceBeens = new ArrayList<>();


    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataStatisticsActivity) {

            activity = (DataStatisticsActivity) context;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_im;
    }


    @Override
    protected void initView() {

        // Only pulling from the start is enabled; later pages come from the down arrow, not from a
        // pull-up gesture.
        pullRefreshScrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                pullDown = false;
                currentPage = 1;
                getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
            }
        });


    }

    @Override
    protected void lazyLoad() {

        pullDown = false;
        currentPage = 1;
        // Same reset as a pull refresh.
        getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
    }

    /**
     * Sends the page and the current time in milliseconds as strings. The callback chooses between
     * replace and append from pullDown, not from page.
     */
    private void getVoiceData(String moduleId, int page, long param) {


        DialogUtil.getInstance().show(getActivity(), "正在请求...");
        resultCall = HttpHelper.getJsonService().getVoice(moduleId,
                String.valueOf(page), String.valueOf(param));
        resultCall.enqueue(new ResultCallBack<VoiceList>() {
            @Override
            public void onSuccess(VoiceList voiceList) {
                pullRefreshScrollview.onRefreshComplete();
                // A missing body or list only ends the refresh animation; the views and the stored
                // list stay as they were.
                if (voiceList == null || voiceList.getList() == null) {
                    return;
                }
                if (voiceList.getList().size() == 0) {
                    if (!pullDown) {
                        nodata.setVisibility(View.VISIBLE);
                        voiceLr.setVisibility(View.GONE);
                    } else {
                        Tool.showToast(getActivity(), "没有更多数据");
                    }
                    return;
                }
                nodata.setVisibility(View.GONE);
                voiceLr.setVisibility(View.VISIBLE);

                if (pullDown) {
                    voiceBeens.addAll(voiceList.getList());
                } else {
                    voiceBeens.clear();
                    voiceBeens.addAll(voiceList.getList());
                }

                // Counts the whole list, not this page. A first page of 15 hides the arrow and one
                // of 20 shows it; after a second page adds 5, the size of 25 keeps it shown.
                if (voiceBeens.size() < 20) {
                    down.setVisibility(View.GONE);
                } else {
                    down.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadImageViewDynamicGif(getActivity(), R.drawable.down, down);
                }

                // The total is both the shown text and the key passed with the style resource: a
                // total of 8 gives "总咨询数(8)" with "8" as the key.
                setKeyColor("总咨询数(" + voiceList.getTotal_ask() + ")", "" + voiceList.getTotal_ask() + "", voiceCount, R.style.statics_light_style);


                setAppActiveAdapter();


            }
        });


    }

    private VoiceAdapater voiceAdapater;
    private VoiceHeader voiceHeader;

    /**
     * Builds the header and adapter on the first successful response and only notifies after that,
     * because the adapter was given voiceBeens itself.
     */
    private void setAppActiveAdapter() {
        if (voiceAdapater == null) {
            voiceHeader = new VoiceHeader(getActivity());
            voiceAdapater = new VoiceAdapater(getActivity(), voiceBeens, new VoiceAdapater.OnItemListener() {
                @Override
                public void onItemClick(final VoiceBean voiceBean) {
                    Intent intent = new Intent(getActivity(), VoiceSearchActivity.class);
                    intent.putExtra("doctor_name", voiceBean.getDoctor_name());
                    startActivity(intent);
                }


            });
            // The header is added before setAdapter, the order ListView requires on older platform
            // versions.
            voiceInfo.addHeaderView(voiceHeader);

            voiceInfo.setAdapter(voiceAdapater);
        } else {
            voiceAdapater.notifyDataSetChanged();
        }
    }

    /**
     * POSTING runs this on the poster's thread, and the method touches views and starts a request,
     * so it must be posted from the main thread. Unlike the other triggers, it uses the event's
     * type instead of the activity's.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refreshVoiceData(StatsticsEvent statsticsEvent) {
        if (statsticsEvent.getCurrentTab().equals("im_type")) {
            currentPage = 1;
            pullDown = false;
            pullRefreshScrollview.getRefreshableView().smoothScrollTo(0, 0);
            getVoiceData(statsticsEvent.getCurrentType(), currentPage, System.currentTimeMillis());
        }
    }


    @OnClick(R.id.down)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down:

                // Sets append mode and the next page before the request so the callback sees them;
                // on an empty result currentPage stays advanced.
                pullDown = true;
                currentPage++;
                getVoiceData(activity.currentType, currentPage, System.currentTimeMillis());
                break;
        }
    }


}
