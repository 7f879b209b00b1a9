/*
 * Shows the user's past registration records in tabs, one tab per history range returned by the
 * server. The screen first requests the tab titles through `getTitleData`. On success,
 * `handlerMessage` builds one page view, one record list (`map`) and one page number (`pagerMap`)
 * per tab, wires the pager and fetches the first page of the selected tab. Every network callback
 * only stores data and posts a message code to `handlerHolder`, so all view changes happen in
 * `handlerMessage`. Scrolling to the bottom (`onLoadMoreData`) raises that tab's page number and
 * fetches the next page; failures roll the number back.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.RegisteredPagerAdapter;
import com.mitano.lancareweb.natives.adapter.RegisteredRecordAdapter;
import com.mitano.lancareweb.natives.entity.RegisteredTitleEntity;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.HandlerUtils;
import com.mitano.lancareweb.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 历史挂号记录
 */
public class RegisteredRecordActivity extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener,RegisteredPagerAdapter.PagerViewDataRefreshListener{

    /**
     * Filled by `ButterKnife.bind` in `onCreate`, so these are null until then.
     */
    @BindView(R.id.title_layout) LinearLayout title_layout;
    @BindView(R.id.tablayout_registered) TabLayout tablayout_registered;
    @BindView(R.id.viewpager_record) NoScrollViewPager viewpager_record;
    @BindView(R.id.net_error_layout) FrameLayout net_error_layout;
    @BindView(R.id.null_data_layout) FrameLayout null_data_layout;
    @BindView(R.id.txt_tips) TextView txt_tips ;

    /**
     * One inflated page per tab title, at the same index as its tab; the pager adapter shows these
     * views.
     */
    private List<View> recyclerViews = new ArrayList<>();
    private RegisteredPagerAdapter pagerAdapter;
    private LayoutInflater mInflater;
    /**
     * Keyed by tab index; each list gathers every page of records fetched for that tab, and
     * nothing in this class empties it.
     */
    private Map<Integer,List> map = new HashMap<>();//存放数据集合
    /**
     * Keyed by tab index; holds the page number the next `getOnaPageData` call sends, starting at
     * 1 and never set below 1.
     */
    private Map<Integer,Integer> pagerMap = new HashMap<>();//设置当前页码值
    private List<RegisteredTitleEntity> tablayoutS;//tablayout 标题
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Message codes posted through `handlerHolder` and dispatched in `handlerMessage`.
     */
    private final int SUCCESS = 0x01;
    private final int SUCCESS_TITLE = 0x02;
    private final int FAIL = 0x03;
    private final int FAIL_NET = 0x04;

    /**
     * Blocks a second load-more while one is pending; set in `onLoadMoreData` and cleared by every
     * handled message.
     */
    private boolean isLoadMoring ;
    private int currentItem;//记录当前页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_record);
        // Must run before `initView`, which sets listeners on the bound views.
        ButterKnife.bind(this);
        mInflater = LayoutInflater.from(this);
        // Created before `getTitleData` because its callbacks post to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        initView();
        getTitleData();//获取标题配置
    }
    //获取标题配置
    private void getTitleData() {
        // Asks for the tab configuration; when the response is unsuccessful, has no body or its
        // res is not 1, no message is posted and the screen stays as the layout left it.
        HttpHelper.getJsonService()
                .historyTab()
                .enqueue(new Callback<HttpResult<List<RegisteredTitleEntity>>>() {
                    @Override
                    public void onResponse(
                            Call<HttpResult<List<RegisteredTitleEntity>>> call, Response<HttpResult<List<RegisteredTitleEntity>>> response) {
                        if(response.isSuccessful()){
                            HttpResult<List<RegisteredTitleEntity>> httpResult = response.body();
                            if(httpResult == null)
                                return;
                            if(httpResult.getRes() == 1){
                                tablayoutS = httpResult.getData();
                                handlerHolder.obtainMessage(SUCCESS_TITLE).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResult<List<RegisteredTitleEntity>>> call, Throwable t) {
                        handlerHolder.obtainMessage(FAIL_NET).sendToTarget();
                    }
                });
    }

    /**
     * Needs `tablayoutS`, `recyclerViews` and `map` already filled, which the SUCCESS_TITLE branch
     * does just before calling this.
     */
    public void initPager(){
        pagerAdapter = new RegisteredPagerAdapter(this,recyclerViews);
        pagerAdapter.setPagerViewDataRefreshListener(this);
        pagerAdapter.setRecycleData(map);
        viewpager_record.setAdapter(pagerAdapter);
        // `setupWithViewPager` creates the tabs from the adapter, so the loop below relabels them
        // by index and assumes the adapter has as many pages as `tablayoutS` has entries.
        tablayout_registered.setupWithViewPager(viewpager_record);
        tablayout_registered.setTabTextColors(getResources().getColor(R.color.registered_tablayout_txt),getResources().getColor(R.color.member_right_check));
        for (int i = 0; i < tablayoutS.size(); i++) {//设置标题栏
            tablayout_registered.getTabAt(i).setText(tablayoutS.get(i).getDesc());
        }
        viewpager_record.setCurrentItem(0);

        // Attached after `setCurrentItem(0)`, so the first page is not loaded from here;
        // SUCCESS_TITLE fetches it explicitly.
        viewpager_record.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab that already holds records only refreshes its adapter state; an empty tab
                // is fetched at its stored page number.
                if(map.get(position).size() >0){//说明有数据
                    handlerHolder.obtainMessage(SUCCESS).sendToTarget();
                }else {
                    DialogUtil.getInstance().show(RegisteredRecordActivity.this,"努力加载中...");
                    getOnaPageData(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        title_layout.setOnClickListener(this);
        net_error_layout.setOnClickListener(this);
    }


    //分页获取数据
    private void getOnaPageData(final int key/*当前请求页*/) {
        int value = pagerMap.get(key);//pagerMap获取指定页码
        HttpHelper.getJsonService()
                .tabHistory(value + "",
                        tablayoutS.get(key).getType())
                .enqueue(new Callback<HttpResult<List<SingleRegisteredRecordEntity>>>() {
                    @Override
                    public void onResponse(Call<HttpResult<List<SingleRegisteredRecordEntity>>> call, Response<HttpResult<List<SingleRegisteredRecordEntity>>> response) {
                        if(response.isSuccessful() && response.body() != null){
                            if(response.body().getRes() == 1){
                                if(response.body().getData() != null){
                                    if(response.body().getData().size()>0){
                                        // `key` is captured, so records land in the tab that asked
                                        // even if the user switched tabs before the reply arrived.
                                        map.get(key).addAll(response.body().getData());
                                        handlerHolder.obtainMessage(SUCCESS).sendToTarget();
                                    }else {
                                        int curr = pagerMap.get(key) -1;
                                        if(curr<1){
                                           curr = 1;
                                        }
                                        pagerMap.put(key,curr);//已经获取不到数据
                                        handlerHolder.obtainMessage(FAIL).sendToTarget();
                                    }
                                }else {
                                    int curr = pagerMap.get(key) -1;
                                    if(curr<1){
                                        curr = 1;
                                    }
                                    pagerMap.put(key,curr);//已经获取不到数据
                                    handlerHolder.obtainMessage(FAIL).sendToTarget();
                                }
                            }else {
                                // A server result other than 1 is treated like an empty page.
                                int curr = pagerMap.get(key) -1;
                                pagerMap.put(key,curr<1 ? 1 : curr);
                                handlerHolder.obtainMessage(FAIL).sendToTarget();
                            }
                        }else {
                            int curr = pagerMap.get(key) -1;
                            pagerMap.put(key,curr<1 ? 1 : curr);
                            handlerHolder.obtainMessage(FAIL).sendToTarget();
                        }
                    }
                    @Override
                    public void onFailure(Call<HttpResult<List<SingleRegisteredRecordEntity>>> call, Throwable t) {
                        // A transport failure posts FAIL_NET instead of FAIL, so the handler can
                        // offer the retry layout.
                        int curr = pagerMap.get(key) -1;
                        if(curr<1){
                            curr = 1;
                        }
                        pagerMap.put(key,curr);//已经获取不到数据
                        handlerHolder.obtainMessage(FAIL_NET).sendToTarget();
                    }
                });
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.title_layout://返回
               finish();
               break;
           // The retry layout reloads the titles if they never arrived; otherwise it reloads the
           // selected tab at its stored page number.
           case R.id.net_error_layout://重新加载

              DialogUtil.getInstance().show(this,"努力加载中...");
               currentItem = tablayout_registered.getSelectedTabPosition();
               if(tablayoutS == null){
                   getTitleData();
               }else {
                   getOnaPageData(currentItem);//加载后续页面数据
               }
               break;
       }
    }

    @Override
    public void handlerMessage(Message message) {
        DialogUtil.getInstance().close();
        isLoadMoring = false;
        switch (message.what){
            case SUCCESS_TITLE://成功获取action title
                if(tablayoutS.size() >0){
                    net_error_layout.setVisibility(View.GONE);
                    viewpager_record.setVisibility(View.VISIBLE);
                    null_data_layout.setVisibility(View.GONE);
                    tablayout_registered.setVisibility(View.VISIBLE);
                }
                // Builds the per-tab state at matching indexes: a page view, an empty record list
                // and page number 1.
                for (int i = 0; i < tablayoutS.size(); i++) {
                    //创建pager对应的recycleView
                    View view = mInflater.inflate(R.layout.registered_recycleview,viewpager_record,false);
                    recyclerViews.add(view);
                    //创建Map集合进行pager对应recycleView数据
                    List list = new ArrayList();
                    map.put(i,list);//对应每页的集合
                    pagerMap.put(i,1);//页码默认为第1页
                }
                // The pager is built even with zero titles; the break after it then skips the
                // first fetch.
                initPager();
                if(tablayoutS.size() == 0) break;
                DialogUtil.getInstance().show(this,"努力加载中...");
                // The first page is fetched directly because `onPageSelected` does not fire for
                // the initial item.
                currentItem = tablayout_registered.getSelectedTabPosition();
                getOnaPageData(currentItem);//加载后续页面数据
                break;
            case SUCCESS://成功获取action data
                viewpager_record.setVisibility(View.VISIBLE);
                null_data_layout.setVisibility(View.GONE);
                // `changeState(0)` is applied to the adapter of the page currently shown, which
                // returns null before any page view exists.
                RegisteredRecordAdapter adapter = getAdapter();
                if(adapter == null) return;
                adapter.changeState(0);
                break;
            case FAIL://未加载加更多数据
                // Without records in the selected tab, the empty layout replaces the list, with a
                // tip built from `swithTitle`. The adapter then gets state 2 in both cases.
                currentItem = tablayout_registered.getSelectedTabPosition();
                if(map.get(currentItem).size() == 0){
                    viewpager_record.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                    txt_tips.setText(swithTitle(tablayoutS.get(currentItem).getType())+"暂无挂号记录");
                }else {
                    viewpager_record.setVisibility(View.VISIBLE);
                    null_data_layout.setVisibility(View.GONE);
                }
                RegisteredRecordAdapter adapter1 = getAdapter();
                if(adapter1 == null) return;
                adapter1.changeState(2);
                break;
            case FAIL_NET://加载网络异常

                // If the titles are missing, only the retry layout is shown. Otherwise the retry
                // layout appears only when the selected tab has no records; a tab that has records
                // keeps its list unchanged.
                if(tablayoutS == null){//标题异常
                    net_error_layout.setVisibility(View.VISIBLE);
                    viewpager_record.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.GONE);
                    tablayout_registered.setVisibility(View.GONE);
                }else {//数据获取异常
                    currentItem = tablayout_registered.getSelectedTabPosition();
                    if(map.get(currentItem).size() == 0){
                        viewpager_record.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.GONE);
                        net_error_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData(int newState,LinearLayoutManager layoutManager) {
        RegisteredRecordAdapter adapter = getAdapter();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if(adapter == null) return;
        //停止滚动且到达底部、条目不少于10条时加载下一页数据
        if (visibleItemCount > 0 && newState == 0 &&
                (lastPosition == totalItemCount - 1)  && (adapter.getItemCount()>9) && !isLoadMoring) {
            isLoadMoring = true;
            adapter.changeState(1);//正在加载更多
            currentItem = tablayout_registered.getSelectedTabPosition();
            // Raised before the request; `getOnaPageData` lowers it again if the page brings
            // nothing.
            int value = pagerMap.get(currentItem)+1;
            pagerMap.put(currentItem,value);

            // The 500 ms delay keeps the loading state visible. The Runnable reads the
            // `currentItem` field when it runs, not a copy taken here.
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getOnaPageData(currentItem);
                }
            },500);//加长加载更多反应时间
        }
    }
    /**
     * Returns the record adapter stored as a tag on the pager's current page view, or null when
     * there is no current view.
     */
    public RegisteredRecordAdapter getAdapter(){
        View view = pagerAdapter.getmCurrentView();
         if(view != null){
             return (RegisteredRecordAdapter) view.getTag(R.id.page_recycle);
         }
        return null;
    }

    /**
     * Maps the tab type codes 3D, 1W and 1M to display labels; any other code gives an empty
     * label.
     */
    public String swithTitle(String data){
        if(data.equals("3D")){
            return "最近三天";
        }else if(data.equals("1W")){
            return "最近一周";
        }else if(data.equals("1M")){
            return "最近一月";
        }
        return "";
    }


}
