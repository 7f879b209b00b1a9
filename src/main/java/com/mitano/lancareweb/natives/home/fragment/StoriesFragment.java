/*
 * Shows one column of headline stories as a paged list; the column id comes from the fragment
 * arguments. requestData posts the column, the city code and the page number pg with cookie and
 * user-agent headers. Its callback hands the parsed stories to dispalyList, which appends them to
 * storieList for the adapter. onRefresh clears the list and restarts at page 1, onLoadMore moves
 * pageNum forward, and a failed request moves it back. Tapping a story opens its link in
 * DisplayActivity with its title, first image and share flag.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.adapter.StoriesListAdapter;
import com.mitano.lancareweb.natives.home.bean.StorieBean;
import com.mitano.lancareweb.natives.home.listener.RecyclerViewScrollListener;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.CheckUtil;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesFragment extends BaseFragment implements SwipeRecyclerView.SwipeRefreshListener {
    @BindView(R.id.stories_list)
    SwipeRecyclerView stories_list;
    @BindView(R.id.empty_view)
    TextView empty_view;

    StoriesListAdapter adapter;
    /**
     * Page number starting at 1, sent as pg. It is advanced before a load-more request, not after
     * a successful one.
     */
    private int pageNum = 1;
    /**
     * Shared with the adapter, which is built on this list, so clearing or appending here and
     * calling notifyDataSetChanged updates the rows.
     */
    ArrayList<StorieBean> storieList = new ArrayList<>();
    String Id = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("onCreateView","创建了");
         View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_stories_list,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: no adapter, no listeners and no request, since
        // there is no column id to load.
        if(CheckUtil.checkIsNull(bundle)){
            return;
        }
        adapter = new StoriesListAdapter(storieList,getActivity());
        stories_list.setAdapter(adapter);
        stories_list.setLayoutManager(new LinearLayoutManager(getContext()));
        stories_list.setOnSwipeRefreshListener(this);
        stories_list.getRecyclerView().addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                stories_list.setLoadingMore(true);
            }
        });
        adapter.setOnItemClickListener(new StoriesListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos,StorieBean bean) {
                String link = bean.getLink();
                String is_share = bean.getNeedsharebar();

                if(!TextUtils.isEmpty(link)){
                    if(!link.equals("http://")){
                        Utils.recordPoint(getActivity(),"蓝卡头条_列表点击详情");
                        String title = bean.getTitle();
                        String img_url = "";
                        // A story without images passes an empty imgUrl.
                        if(bean.getImg_arr().size()>0){
                            img_url = bean.getImg_arr().get(0);
                        }
                        startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url",link)
                                .putExtra("title",title)
                                .putExtra("imgUrl",img_url)
                                .putExtra("is_share",is_share));
                    }
                }
            }
        });

        // Read after the listeners are installed and before the first request, which sends it as
        // column_id.
        Id = bundle.getString("Id");
        Log.e("onActivityCreated","创建了:"+bundle.getString("Id"));
        requestData();
    }

    private void requestData() {

        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("column_id",Id);
        params.put("city_id_change",Constant.getValue(getContext(),"city_code"));
        params.put("pg",pageNum+"");

        final FinalHttp fh = new FinalHttp();
        // Each request builds a new FinalHttp and attaches the current cookie plus the app
        // user-agent under two header names.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent",LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);

        // 20000 ms, which is 20 seconds.
        fh.configTimeout(20000);
        fh.post(UrlManager.HEADLINESLIST, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int strMsg, String strErrorNo) {
                super.onFailure(t, strMsg, strErrorNo);
                stories_list.setRefreshing(false);
                // Undoes the increment from onLoadMore so that a retry asks for the same page: a
                // failed load of page 2 leaves pageNum at 1. Page 1 is never lowered.
                if(pageNum>1){
                    pageNum--;
                }
                DialogUtil.getInstance().close();
                com.mitano.lancareweb.natives.util.Utils.showTextToast(getContext(),"数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    stories_list.setRefreshing(false);
                    // A non-empty cookie from the response is copied into the WebView
                    // CookieManager for MAIN_URL.
                    if(!Tool.getResponeCookie(fh).equals("")){
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setCookie(LCWebApplication.MAIN_URL,Tool.getResponeCookie(fh));
                    }
                    JSONObject jresult = new JSONObject(t.toString());
                    int res = jresult.getInt("res");
                    if(res == 1){
                        Gson gson = new Gson();
                        // This local list shadows the field; only dispalyList copies it into the
                        // field.
                        ArrayList<StorieBean> storieList = gson.fromJson(jresult.getString("data"), new TypeToken<ArrayList<StorieBean>>() {
                        }.getType());
                        dispalyList(storieList);
                    }else{
                        com.mitano.lancareweb.natives.util.Utils.showTextToast(getActivity(),jresult.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.mitano.lancareweb.natives.util.Utils.showTextToast(getActivity(),"数据请求失败，请检查网络");
                }
            }
        });

    }

    public void dispalyList(ArrayList<StorieBean> list){
        // An empty first page shows the empty view and adds nothing.
        if(list.size() == 0 && pageNum==1){
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText("暂无数据");
            return;
        }
        // An empty later page only shows a toast. pageNum is not moved back, so after an empty
        // page 3 the next onLoadMore requests page 4.
        if(list.size() == 0 && pageNum>1){
            com.mitano.lancareweb.natives.util.Utils.showTextToast(getActivity(),"没有更多数据");
        }
        empty_view.setVisibility(View.GONE);
        storieList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        // Cleared before the request so that page 1 replaces the list rather than being appended
        // to it.
        storieList.clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        requestData();
    }
}
