/*
 * Shows paged search results for a keyword. onCreate reads the keyword and header image URL from
 * the intent, wires the list, search box and item clicks, and fetches page 1. getData posts the
 * keyword, the page number and StoriesActivity.column_id, and dispalyList appends each returned
 * page to storieList behind the adapter. Pull-to-refresh restarts at page 1 and load-more advances
 * pageNum, which is rolled back when a later page fails or comes back empty. The static _activity
 * points at the live instance until onDestroy.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.adapter.StoriesListAdapter;
import com.mitano.lancareweb.natives.home.bean.StorieBean;
import com.mitano.lancareweb.natives.home.listener.RecyclerViewScrollListener;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesSearchResultActivity extends AppCompatActivity implements SwipeRecyclerView.SwipeRefreshListener{

    @BindView(R.id.img_title)
    ImageView img_title;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.secrch_box)
    LinearLayout secrch_box;

    @BindView(R.id.stories_list)
    SwipeRecyclerView stories_list;


    @BindView(R.id.empty_view)
    TextView empty_view;


    StoriesListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so changes here show only after
     * notifyDataSetChanged.
     */
    ArrayList<StorieBean> storieList = new ArrayList<>();

    String keyWord, titleUrl="";
    /**
     * Page sent as pg by the next getData call, starting at 1.
     */
    private int pageNum = 1;
    /**
     * Static reference to the current instance, used as the Context when opening an item; set in
     * onCreate and cleared in onDestroy.
     */
    public static StoriesSearchResultActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.stories_search_result_layout);
        _activity = this;
        ButterKnife.bind(this);
        // Callers must pass a "keyWord" extra, since it is used at once for the selection range
        // below; "url" falls back to "" when absent.
        keyWord = getIntent().getExtras().getString("keyWord");
        titleUrl = getIntent().getExtras().getString("url", "");
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(titleUrl, img_title,
                ImageLoaderUtil.getInstance().getDisplayListener());

        adapter = new StoriesListAdapter(storieList, this);
        stories_list.setAdapter(adapter);
        stories_list.setLayoutManager(new LinearLayoutManager(this));
        stories_list.setOnSwipeRefreshListener(this);
        // Reaching the bottom only puts the list into its loading-more state; the page number is
        // advanced in onLoadMore.
        stories_list.getRecyclerView().addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                stories_list.setLoadingMore(true);
            }
        });
        secrch_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, hence the qualified assignment below; a non-empty
                // box replaces the keyword and reloads from page 1.
                String keyWord = edit_search.getText().toString();
                if (StringUtils.isEmpty(keyWord)) {
                    Utils.showTextToast(StoriesSearchResultActivity.this, "请输入搜索内容");
                } else {
                    StoriesSearchResultActivity.this.keyWord = edit_search.getText().toString();
                    onRefresh();
                }
            }
        });
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(StoriesSearchResultActivity.this,
                        edit_search, "share_view").toBundle();
                // Reopens the search page with only the header URL; unlike StoriesActivity, no
                // column_id extra is passed.
                startActivity(new Intent(StoriesSearchResultActivity.this, StorieSearchActivity.class)
                        .putExtra("url", titleUrl), bundle);
            }
        });
        adapter.setOnItemClickListener(new StoriesListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, StorieBean entity) {
                String url = entity.getLink();
                String isShare = entity.getNeedsharebar();
                if (!TextUtils.isEmpty(url) && !url.equals("http://")) {
                    startActivity(new Intent(_activity, DisplayActivity.class)
                            .putExtra("url", url)
                            .putExtra("title", entity.getTitle())
                            .putExtra("imgUrl", entity.getImg_arr().size() > 0 ? entity.getImg_arr().get(0) : "")
                            .putExtra("is_share", isShare));
                }
            }
        });
        edit_search.setText(keyWord);
        // Selects the whole keyword, from 0 to its length, so typing replaces it.
        edit_search.setSelection(0, keyWord.length());
        getData();
    }


    /**
     * Sends the city code, StoriesActivity.column_id, pg and keywords. column_id is read when the
     * call runs, so it reflects the tab last selected there, or "" if no columns were ever loaded.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "努力加载中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("city_id_change", Constant.getValue(this, "city_code"));
        params.put("column_id", StoriesActivity.column_id);
        params.put("pg", "" + pageNum);
        params.put("keywords", keyWord);
        //http请求
        final FinalHttp fh = new FinalHttp();
        String cookieStr = Tool.getCookieString();
        fh.addHeader("Cookie", cookieStr);
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.HEADLINESLIST, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed load-more gives its page back: page 3 failing leaves pageNum at 2, so
                // the next load-more asks for page 3 again; page 1 is never decremented.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Stops the refresh spinner as well as the dialog, since this request may come
                // from pull-to-refresh.
                stories_list.setRefreshing(false);
                DialogUtil.getInstance().close();
                Utils.showTextToast(StoriesSearchResultActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                try {
                    DialogUtil.getInstance().close();
                    stories_list.setRefreshing(false);
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(object.toString());
                    int isSuc = json.getInt("res");
                    // res == 1 means the page is under data; other codes show msg and leave
                    // pageNum as it is.
                    if (isSuc == 1) {

                        Gson gson = new Gson();
                        ArrayList<StorieBean> list = gson.fromJson(json.getString("data"),
                                new TypeToken<ArrayList<StorieBean>>() {
                                }.getType());
                        dispalyList(list);

                    } else {
                        Utils.showTextToast(StoriesSearchResultActivity.this, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    // The refresh spinner was already stopped in the try block before parsing, so
                    // only the dialog and a toast are handled here.
                    e.printStackTrace();
                    DialogUtil.getInstance().close();
                    Utils.showTextToast(StoriesSearchResultActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Appends one page. An empty first page shows empty_view with its empty text and returns
     * without touching the list; an empty later page rolls pageNum back, e.g. from 4 to 3, toasts,
     * then falls through and appends nothing; any non-empty page hides empty_view and is appended.
     */
    public void dispalyList(ArrayList<StorieBean> list ) {
        if(list.size() == 0 && pageNum == 1){
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText("暂无数据");
            return;
        }else if(list.size() == 0 && pageNum > 1){
            pageNum--;
            Utils.showTextToast(this, "没有更多数据");
        }
        empty_view.setVisibility(View.GONE);
        storieList.addAll(list);
        adapter.notifyDataSetChanged();
    }


    /**
     * Takes a View so it can serve as a layout onClick handler; it only finishes the activity.
     */
    public void back(View v) {
        finish();
    }

    /**
     * 设置状态栏透明
     * @param activity
     * @param needPaddingStatusBar 为true时状态栏透明
     * @param statusBarColor 状态栏颜色
     */
    public static void setTranslucentStatus(Context activity, boolean needPaddingStatusBar, int statusBarColor) {
        //5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Works the same as StoriesActivity.setTranslucentStatus: an Activity context is
            // required, and onCreate passes true, so the colour 0 is unused.
            Window window = ((Activity)activity).getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (needPaddingStatusBar) {
                // 透明状态栏
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //设置状态栏颜色
                window.setStatusBarColor(statusBarColor);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list before fetching, so the reloaded first page
        // replaces the old results instead of following them.
        pageNum = 1;
        storieList.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadMore() {
        // Advances before fetching; the failure path in getData and the empty-page path in
        // dispalyList undo this step.
        pageNum++;
        getData();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points here, since a newer instance's
        // onCreate may already have replaced it.
        if (_activity == this) {
            _activity = null;
        }
        super.onDestroy();
    }
}
