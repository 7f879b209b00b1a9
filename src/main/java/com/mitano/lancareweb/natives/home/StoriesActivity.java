/*
 * Shows news columns as swipeable tabs. onCreate wires tab styling and the search entry, then
 * getData posts the city code to the columns endpoint; on success initFragment builds one
 * StoriesFragment per column inside a ViewPager, and the header image is loaded. The static
 * column_id tracks the column on screen and is handed to the search page together with the header
 * image URL kept in titleUrl. Both HTTP callbacks close the loading dialog. setTranslucentStatus
 * is a static helper that lets the layout draw under a transparent status bar.
 */
package com.mitano.lancareweb.natives.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.adapter.StoriesFragmentAdapter;
import com.mitano.lancareweb.natives.home.bean.ColumnBean;
import com.mitano.lancareweb.natives.home.fragment.StoriesFragment;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.TabLayoutUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesActivity extends AppCompatActivity {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindView(R.id.stories_view_pager)
    ViewPager stories_view_pager;
    private List<Fragment> fragments;
    @BindView(R.id.img_title)
    ImageView img_title;

    @BindView(R.id.secrch_box)
    LinearLayout secrch_box;

    @BindView(R.id.edit_search)
    EditText edit_search;

    /**
     * Header image URL from the last successful load; it stays empty until then, and the empty
     * value is what the search page gets if opened earlier.
     */
    String titleUrl = "";
    /**
     * Columns from the last successful load; onPageSelected indexes into it, so it has to be the
     * same list that was passed to initFragment.
     */
    ArrayList<ColumnBean> list = new ArrayList<>();

    /**
     * Static so StoriesSearchResultActivity can read it. It is set to the first column when the
     * columns load and changes in onPageSelected after that.
     */
    public static String column_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true makes the status bar transparent; the colour argument 0 is then ignored.
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.stories_layout);
        ButterKnife.bind(this);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab view is created the first time a tab changes state and reused
                // after that; selected tabs get TabLayoutTextSize, unselected ones
                // TabLayoutTextSize_two, and the label text is copied from the tab into the custom
                // view.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView txt_tab_title = (TextView) tab.getCustomView().findViewById(R.id.txt_tab_title);
                txt_tab_title.setTextAppearance(StoriesActivity.this, R.style.TabLayoutTextSize);
                txt_tab_title.setText(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView txt_tab_title = (TextView) tab.getCustomView().findViewById(R.id.txt_tab_title);
                txt_tab_title.setTextAppearance(StoriesActivity.this, R.style.TabLayoutTextSize_two);
                txt_tab_title.setText(tab.getText().toString());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs follow the pager's adapter, which is only set in initFragment, so the tab strip
        // stays empty until the columns arrive.
        tab_layout.setupWithViewPager(stories_view_pager);
        secrch_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a hint toast; the search page itself is opened by
                // tapping the edit field.
                String keyWord = edit_search.getText().toString();
                if (StringUtils.isEmpty(keyWord)) {
                    Utils.showTextToast(StoriesActivity.this, "请输入搜索内容");
                }
            }
        });
        edit_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit field is shared with the search page under the transition name
                // "share_view"; the current column_id and titleUrl go along as the "column_id" and
                // "url" extras.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(StoriesActivity.this,
                        edit_search, "share_view").toBundle();
                com.mitano.lancareweb.util.Utils.recordPoint(StoriesActivity.this, "蓝卡头条_搜索");
                startActivity(new Intent(StoriesActivity.this, StorieSearchActivity.class)
                        .putExtra("column_id", column_id)
                        .putExtra("url", titleUrl), bundle);
            }
        });
        // Only starts the request; the pager and tabs are built in its success callback.
        getData();

    }


    /**
     * Builds one StoriesFragment per column, passing the column id under the argument key "Id",
     * then attaches them to the pager. For three columns A, B and C it creates three fragments,
     * sets column_id to A's id and keeps all three pages alive offscreen.
     */
    private void initFragment(ArrayList<ColumnBean> columnList) {
        fragments = new ArrayList<>();
        for (int i = 0; i < columnList.size(); i++) {
            Bundle bundle = new Bundle();
            StoriesFragment storiesFragment = new StoriesFragment();

            bundle.putString("Id", columnList.get(i).getId());

            storiesFragment.setArguments(bundle);
            fragments.add(storiesFragment);
        }
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.reflex(tab_layout, 30);
        StoriesFragmentAdapter adapter = new StoriesFragmentAdapter(getSupportFragmentManager(), fragments, columnList);
        stories_view_pager.setAdapter(adapter);
        // An empty column list leaves column_id as "" instead of failing on get(0).
        column_id = columnList.isEmpty() ? "" : columnList.get(0).getId();
        // A limit equal to the column count keeps every column's fragment in memory, so swiping
        // back does not rebuild a page.
        stories_view_pager.setOffscreenPageLimit(columnList.size());
        //为ViewPager添加滑动切换事件
        stories_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared column_id in step with the page on screen; page positions match
                // indexes in list because each column got exactly one fragment, in order.
                column_id = list.get(position).getId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
    }

    /**
     * Posts city_id_change, read from the stored "city_code" value, to the columns endpoint with
     * the stored cookie string and the app's user agent in two headers, and a timeout of 1000 * 20
     * = 20000.
     */
    public void getData() {
        DialogUtil.getInstance().show(this, "数据加载中...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("city_id_change", Constant.getValue(this, "city_code"));
        //http请求
        final FinalHttp fh = new FinalHttp();
        String cookieStr = Tool.getCookieString();
        fh.addHeader("Cookie", cookieStr);
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT", LCWebApplication.userAgentValue);
        fh.configTimeout(1000 * 20);
        fh.post(UrlManager.HEADLINESLISTCOLUMNS, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Utils.showTextToast(StoriesActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                try {
                    DialogUtil.getInstance().close();
                    // When the response carries a cookie, it is copied into the WebView
                    // CookieManager under MAIN_URL so web pages send the same cookie as these
                    // native requests.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie(LCWebApplication.MAIN_URL, Tool.getResponeCookie(fh));
                    }
                    JSONObject json = new JSONObject(object.toString());
                    // The body is read as JSON with res == 1 on success, the column array under
                    // data and the header image under img_url; any other res shows the server's
                    // msg.
                    int isSuc = json.getInt("res");
                    if (isSuc == 1) {

                        Gson gson = new Gson();
                        list = gson.fromJson(json.getString("data"), new TypeToken<ArrayList<ColumnBean>>() {
                        }.getType());
                        // Runs before titleUrl is read, so a body without img_url still builds the
                        // tabs but then lands in the catch block with titleUrl unchanged.
                        initFragment(list);
                        titleUrl = json.getString("img_url");
                        ImageLoaderUtil.getInstance().getImageLoader().displayImage(titleUrl, img_title,
                                ImageLoaderUtil.getInstance().getDisplayListener());
                    } else {
                        Utils.showTextToast(StoriesActivity.this, json.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Reached when res, data, msg or img_url is absent or the body is not JSON;
                    // the dialog may already be closed from the try block, and closing it again is
                    // harmless here.
                    DialogUtil.getInstance().close();
                    e.printStackTrace();
                    Utils.showTextToast(StoriesActivity.this, "数据请求失败，请检查网络");
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; it only finishes the activity.
     */
    public void back(View v) {
        finish();
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     * @param needPaddingStatusBar 为true时状态栏透明
     * @param statusBarColor       状态栏颜色
     */
    public static void setTranslucentStatus(Context activity, boolean needPaddingStatusBar, int statusBarColor) {
        //5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only reached on API 21 and above; the cast needs an Activity context and fails for
            // any other Context.
            Window window = ((Activity) activity).getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // setStatusBarColor only takes effect with the translucent flags cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, while the two layout flags let the content
            // extend under the status bar.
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
}
