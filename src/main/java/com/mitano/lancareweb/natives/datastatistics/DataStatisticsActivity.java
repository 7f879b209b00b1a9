/*
 * Shows four statistics pages in a ViewPager under a TabLayout, plus a segment control that picks
 * the time granularity. A page change records a tab key in currentTab, and a segment change
 * records a period key in currentType. Only segment changes post a StatsticsEvent with both keys
 * through the default EventBus. The search icon opens a different search or detail screen
 * depending on currentTab. onCreate must run initView, initTab and initFragment in that order,
 * because initTab uses views found in initView and initFragment passes the titles list that
 * initTab builds.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.datastatistics.adapter.StatisticsDataAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.StatsticsEvent;
import com.mitano.lancareweb.natives.datastatistics.fragment.AppActiveFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.SignFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.ThirdBusinessFragment;
import com.mitano.lancareweb.natives.datastatistics.fragment.VoiceFragment;
import com.mitano.lancareweb.natives.ui.SegmentControlView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataStatisticsActivity extends FragmentActivity implements View.OnClickListener {
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private TabLayout statisticsTab;
    private SegmentControlView scv;
    private ViewPager vp;
    private ImageView back,search;
    /**
     * Starts as the key for page 0, which the pager shows first, so search works before any page
     * change.
     */
    private String currentTab = "sign_type";
    public String currentType = "gbdays";
    public static final String CLINIC_ID = "clinic_id";
    public static final String CLINIC_NAME = "clinic_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initView();
        initTab();
        initFragment();
    }

    private void initView() {
        statisticsTab = findViewById(R.id.statistics_tab);
        scv = findViewById(R.id.scv);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        vp = findViewById(R.id.vp);
        scv.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int index) {
                if(index == 0){
                    currentType = "gbdays";
                }else if(index ==1){
                    currentType = "gbweeks";
                }else if(index ==2){
                    currentType = "gbmonths";
                }else if(index ==3){
                    currentType = "gbyears";
                }
                EventBus.getDefault().post(new StatsticsEvent(currentTab,currentType));
            }
        });


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    currentTab = "sign_type";
                }else if(position ==1){
                    currentTab = "app_active_type";
                }else if(position ==2){
                    currentTab = "im_type";
                }else if(position ==3){
                    currentTab = "third_type";
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        back.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SignFragment.newInstance());
        mFragmentList.add(AppActiveFragment.newInstance());
        mFragmentList.add(VoiceFragment.newInstance());
        mFragmentList.add(ThirdBusinessFragment.newInstance());
        vp.setAdapter(new StatisticsDataAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        // A limit of 4 covers all three pages that are not visible, so none of the four fragments
        // is destroyed when the user swipes away from it.
        vp.setOffscreenPageLimit(4);
    }

    private void initTab() {
        mTitleList = new ArrayList<>();
        mTitleList.add("签约统计");
        mTitleList.add("APP活跃");
        mTitleList.add("语音对话");
        mTitleList.add("三方业务");
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(0)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(1)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(2)));
        statisticsTab.addTab(statisticsTab.newTab().setText(mTitleList.get(3)));
        statisticsTab.setTabMode(TabLayout.MODE_FIXED);
        // This runs before initFragment sets the pager adapter, so the pager has no pages yet at
        // this point.
        statisticsTab.setupWithViewPager(vp);
    }
    private void startSearchActivity(String currentTab) {
        Intent intent = new Intent();
        // Each currentTab value set by onPageSelected selects one target screen. Only the sign
        // search gets the direct_display extra, and it is set to false.
        if(currentTab.equals("sign_type")){
            intent.setClass(this, SignSearchActivity.class);
            intent.putExtra("direct_display", false);
        }else if(currentTab.equals("app_active_type")){
            intent.setClass(this, AppActiveSearchActivity.class);

        }else if(currentTab.equals("im_type")){
            intent.setClass(this, VoiceSearchActivity.class);

        }else if(currentTab.equals("third_type")){
            intent.setClass(this, ThirdDetailActivity.class);

        }

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // back closes this screen, and search uses the tab that is current at the moment of the
        // click.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.search:
                startSearchActivity(currentTab);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
