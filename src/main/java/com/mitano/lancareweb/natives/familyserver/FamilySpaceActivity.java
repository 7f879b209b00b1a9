/*
 * Hosts a two-page swipe view, with SpaceAtlasFragment first and SpaceMemberFragment second, and a
 * row of dots under it that marks the shown page. It also has a settings button and a cover layer
 * that appears until dismissed. The fragments call back through onSpaceListener and
 * onNoSpaceListener to lock or unlock swiping and to jump to the first page. Each page change
 * updates the dots, records a usage point and sets currentItems, which a settings tap then sends
 * over EventBus. The cover stays visible until close is tapped, which saves the "isFamilyFirst"
 * flag so that later launches hide it.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.familyserver.adapter.SpacePagerAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.SpaceCurrent;
import com.mitano.lancareweb.natives.familyserver.fragment.SpaceAtlasFragment;
import com.mitano.lancareweb.natives.familyserver.fragment.SpaceMemberFragment;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilySpaceActivity extends FragmentActivity implements SpaceAtlasFragment.OnHasFamilySpace, SpaceMemberFragment.OnNoFamilySpace {

    @BindView(R.id.view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.dot_box_bottom)
    LinearLayout dotBoxBottom;
    @BindView(R.id.ll_setting_box)
    LinearLayout ll_setting_box;
    @BindView(R.id.rl_cover)
    LinearLayout rl_cover;

    private List<Fragment> mFragmentList;
    /**
     * Holds one dot ImageView per page, in page order, so onPageSelected can index it by page
     * position.
     */
    private List<View> dotViewS;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Set to the most recently created instance in onCreate and cleared when that instance is destroyed.
     */
    public static FamilySpaceActivity _activity;
    private int currentItems = 0; //当前第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_space);
        // Binding must come before initFragment and initDotView, which use viewPager and
        // dotBoxBottom.
        unbinder = ButterKnife.bind(this);
        initFragment();
        // Runs after initFragment because it sizes the dot row from mFragmentList.
        initDotView();
        //判断是否第一次打开家庭空间
        if(Constant.getSharedPreferencesValueByKeyBoolean(this,"isFamilyFirst")){
            rl_cover.setVisibility(View.GONE);
        }else{
            rl_cover.setVisibility(View.VISIBLE);
        }
        _activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // being cleared.
        if (_activity == this) {
            _activity = null;
        }
    }

    //初始化Fragment
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(SpaceAtlasFragment.newInstance());
        mFragmentList.add(SpaceMemberFragment.newInstance());

        viewPager.setAdapter(new SpacePagerAdapter(getSupportFragmentManager(), mFragmentList));
        // With two pages, a limit of 2 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(2);
        // The listener keeps its own oldPosition, which starts at 0 to match the dot selected in
        // initDotView.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    //添加对应页面个数的点到底部小点布局中
    private void initDotView() {
        dotViewS = new ArrayList<>();
        // Clearing the row first keeps the dots from doubling if it already holds children.
        dotBoxBottom.removeAllViews();
        for (int i = 0; i < mFragmentList.size(); i++) {
            // Each dot comes inside its own inflated LinearLayout. The layout is added to the row,
            // but only the inner ImageView is kept.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.family_dot_view_layout, null);
            ImageView dotView = layout.findViewById(R.id.family_dot_view);
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.family_space_select);
            } else {
                dotView.setBackgroundResource(R.drawable.family_space_normal);
            }
            dotViewS.add(dotView);
            dotBoxBottom.addView(layout);
        }
    }

    /**
     * Code 0 locks swiping and hides the dots and the settings button; any other code restores all
     * three.
     */
    @Override
    public void onSpaceListener(int code) {
        if(code == 0){
            viewPager.setScanScroll(false);
            dotBoxBottom.setVisibility(View.GONE);
            ll_setting_box.setVisibility(View.GONE);
        }else{
            viewPager.setScanScroll(true);
            dotBoxBottom.setVisibility(View.VISIBLE);
            ll_setting_box.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoSpaceListener() {
        // The null check guards calls that arrive after unbind has cleared viewPager in onDestroy.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    //页面切换时更新底部小点
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            currentItems = position;
            // 把上一个点设置为普通状态，再把当前点设置为选中状态
            View views = dotViewS.get(oldPosition);
            views.setBackgroundResource(R.drawable.family_space_normal);
            dotViewS.get(currentItems).setBackgroundResource(R.drawable.family_space_select);
            oldPosition = position;
            if(position == 0){
                Utils.recordPoint(FamilySpaceActivity.this, "家庭空间_成员树状列表");
            }else{
                Utils.recordPoint(FamilySpaceActivity.this, "家庭空间_成员排序列表");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @OnClick({R.id.back, R.id.ll_setting_box, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_box:
                Utils.recordPoint(this, "家庭空间_设置");
                // Sends the current page index, with an empty string, to EventBus subscribers of
                // SpaceCurrent.
                EventBus.getDefault().post(new SpaceCurrent(currentItems, ""));
                break;
            case R.id.close:
                Constant.editSharedPreferences("isFamilyFirst", true, this);
                rl_cover.setVisibility(View.GONE);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 42 with RESULT_OK is handled; other results go nowhere, since super is
        // not called.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            try {
                bundle.getInt("space_id");
                // Forwards the unchanged request code, result code and intent to every
                // SpaceAtlasFragment the fragment manager holds. Exceptions inside the try block
                // are printed and not rethrown.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SpaceAtlasFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
