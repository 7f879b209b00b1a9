package com.mitano.lancareweb.natives.home.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.home.adapter.InfomationFragmentAdapter;
import com.mitano.lancareweb.natives.home.fragment.ConsultFragment;
import com.mitano.lancareweb.natives.home.fragment.IMFragment;
import com.mitano.lancareweb.natives.home.fragment.ServiceEvaluationFragment;
import com.mitano.lancareweb.natives.home.fragment.SystemFragment;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.natives.util.TabLayoutUtil;
import com.mitano.lancareweb.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends AppCompatActivity {

    public static InformationActivity _activity = null;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.information_view_pager)
    ViewPager information_view_pager;

    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_layout);
        _activity = this;
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);


        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }

                TextView txt_tab_title = tab.getCustomView().findViewById(R.id.txt_tab_title);
                txt_tab_title.setTextAppearance(InformationActivity.this, R.style.TabLayoutTextSize);
                txt_tab_title.setTextColor(getResources().getColor(R.color.top_blue));
                txt_tab_title.setText(tab.getText().toString());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }

                TextView txt_tab_title = tab.getCustomView().findViewById(R.id.txt_tab_title);
                txt_tab_title.setTextAppearance(InformationActivity.this, R.style.TabLayoutTextSize_two);
                txt_tab_title.setTextColor(getResources().getColor(R.color.color_1e2a39));
                txt_tab_title.setText(tab.getText().toString());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tab_layout.setupWithViewPager(information_view_pager);
        initFragment();

    }

    private void initFragment() {
        fragments = new ArrayList<>();
        String[] t = getResources().getStringArray(R.array.mine_information);
        List<String> titles = new ArrayList<String>(Arrays.asList(t));

        IMFragment im = new IMFragment();
        SystemFragment sf = new SystemFragment();
        ConsultFragment consultFragment = new ConsultFragment();
        ServiceEvaluationFragment serviceFragment = new ServiceEvaluationFragment();

        fragments.add(im);
        fragments.add(sf);
        fragments.add(consultFragment);
        fragments.add(serviceFragment);

        tab_layout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtil.reflex(tab_layout, 30);
        information_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String point = "";
                switch (position) {
                    case 0:
                        point = "消息_即时消息";
                        break;
                    case 1:
                        point = "消息_系统消息";
                        break;
                    case 2:
                        point = "消息_健康咨询";
                        break;
                    case 3:
                        point = "消息_服务评论";
                        break;
                }
                Utils.recordPoint(InformationActivity.this, point);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        information_view_pager.setAdapter(new InfomationFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        information_view_pager.setOffscreenPageLimit(titles.size());
    }

    public static void setTranslucentStatus(Context context, boolean on, int bkgColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = ((Activity) context).getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | bits);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (on) {
                win.setStatusBarColor(Color.TRANSPARENT);
            } else {
                win.setStatusBarColor(bkgColor);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusEvent(String type) {
        if (type.equals("isRoad")) {
            information_view_pager.setCurrentItem(0);
        }

    }


    /**
     * 获取未读消息数量
     */
    private void MessageCountTask() {
        Map<String, String> params = new HashMap<String, String>();
        String serial = Constant.serial;
        String userId = Constant.getUserId(this);
        String signKey = serial + userId + Constant.signkey;
        String crc = StringUtil.md5(signKey);

        params.put("uid", userId);
        params.put("mobile", "");
        params.put("serial", serial);
        params.put("crc", crc);
        params.put("unreadnum", "1");

        MyAsyncHttp.post(UrlManager.MESSAGELIST, params, true, 111, new JsonCallback() {

            @Override
            public void onResponse(JSONObject response, int requestCode) {
                Log.e("zalvevo", response.toString());
                try {
                    int code = response.getInt("statusCode");
                    if (code == 1) {
                        int imCount = response.getInt("unreadnum") + ChatDBAdapter.getInstance().getGroupSessionNumber(Constant.getUserId(LCWebApplication._context));
                        if (FrameActivity._activity != null) {
                            FrameActivity._activity.setIMMessageCount(imCount);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error, int requestCode) {
                error.printStackTrace();

            }

            @Override
            public void onBefore(int requestCode) {

            }

            @Override
            public void onAfter(int requestCode) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MessageCountTask();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
