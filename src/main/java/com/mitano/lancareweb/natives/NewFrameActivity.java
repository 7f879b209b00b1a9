/*
 * Hosts five tab screens inside one activity: each screen is a separate activity started through
 * the local activity manager, and its window decor view becomes one page of a ViewPager. Tapping a
 * bottom radio button moves the pager, and both taps and swipes restyle the tab icons and text
 * colours through one shared method. Taps go through onCheckedChanged and swipes through
 * onPageSelected. onCreate must build the intents and look up the radio buttons before onResume
 * runs, because onResume shows or hides tabs according to login state and the stored user role.
 */
package com.mitano.lancareweb.natives;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class NewFrameActivity extends ActivityGroup implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Declared with a different type from this class and not assigned in the code shown here.
     */
    public static FrameActivity _activity;
    private RadioGroup radioGroup;
    ViewPager mViewPager;
    MyPagerAdapter adapter;
    List<View> list;
    LayoutInflater mInflater;
    private Intent oneIntent;
    private Intent twoIntent;
    private Intent threeIntent;
    private Intent fourIntent;
    private Intent fiveIntent;
    RadioButton radio_main;
    RadioButton radio_shop;
    RadioButton radio_find_doctor;
    RadioButton radio_find_clinic;
    RadioButton radio_mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_frame_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        prepareIntent();

        radioGroup = (RadioGroup) this.findViewById(R.id.main_tab);
        radioGroup.setOnCheckedChangeListener(this);
        // Fills the radio button fields that onResume and init read, so it must run before the
        // first onResume.
        initView();
        // One embedded activity decor view per pager page
        list = new ArrayList<View>();
        // Each id from "layout1" to "layout5" names one embedded activity, and the list order
        // fixes the page index that onCheckedChanged and onPageSelected map tabs to: 0 home, 1
        // doctors, 2 clinics, 3 mall, 4 mine.
        list.add(getLocalActivityManager().startActivity("layout1", oneIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout2", twoIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout3", threeIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout4", fourIntent).getDecorView());
        list.add(getLocalActivityManager().startActivity("layout5", fiveIntent).getDecorView());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keep the bottom tab in sync with the swiped page
                switch (arg0) {
                    case 0:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_main);
                        break;
                    case 1:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_find_doctor);
                        break;
                    case 2:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_find_clinic);
                        break;
                    case 3:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_shop);
                        break;
                    case 4:
                        setRadioGroupInitAndCheckRadioButton(radioGroup, R.id.radio_mine);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        adapter = new MyPagerAdapter(list);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Caches the five tab buttons by id, separately from the positional lookup used for styling.
     */
    public void initView() {
        radio_main = (RadioButton) this.findViewById(R.id.radio_main);
        radio_find_doctor = (RadioButton) this.findViewById(R.id.radio_find_doctor);
        radio_find_clinic = (RadioButton) this.findViewById(R.id.radio_find_clinic);
        radio_shop = (RadioButton) this.findViewById(R.id.radio_shop);
        radio_mine = (RadioButton) this.findViewById(R.id.radio_mine);
    }

    /**
     * Prepares the Intents for the tab pages.
     */
    private void prepareIntent() {
        oneIntent = new Intent(this, HomeActivity.class);
        // Three of the pages are the same web display activity, told apart only by the "url" extra
        // built on the application's main URL.
        twoIntent = new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "/doctors");
        threeIntent = new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "/clinics");
        fourIntent = new Intent(this, DisplayActivity.class).putExtra("url", LCWebApplication.MAIN_URL + "/mall");
        fiveIntent = new Intent(this, MineActivity.class);
    }


    /**
     * First resets all five tabs to the normal icon and unselected colour, then applies the
     * pressed icon and selected colour to the one tab matching rb_id, so exactly one tab looks
     * active. An id that matches no tab leaves all five unselected. Buttons are fetched by child
     * position, so the layout must keep the order main, doctor, clinic, shop, mine, and a child
     * that is not a RadioButton makes the cast fail.
     */
    public void setRadioGroupInitAndCheckRadioButton(RadioGroup radioGroup, int rb_id) {
        RadioButton radio_main = (RadioButton) radioGroup.getChildAt(0);
        RadioButton radio_find_doctor = (RadioButton) radioGroup.getChildAt(1);
        RadioButton radio_find_clinic = (RadioButton) radioGroup.getChildAt(2);
        RadioButton radio_shop = (RadioButton) radioGroup.getChildAt(3);
        RadioButton radio_mine = (RadioButton) radioGroup.getChildAt(4);
        radio_main.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon), null, null);
        radio_find_doctor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_doctor_icon), null, null);
        radio_find_clinic.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_clinics_icon), null, null);
        radio_shop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon), null, null);
        radio_mine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon), null, null);
        radio_main.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radio_find_doctor.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radio_find_clinic.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radio_shop.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        radio_mine.setTextColor(getResources().getColor(R.color.tab_unselect_text_color));
        switch (rb_id) {
            case R.id.radio_main:
                radio_main.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_icon_press), null, null);
                radio_main.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_find_doctor:
                radio_find_doctor.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_doctor_icon_press), null, null);
                radio_find_doctor.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_find_clinic:
                radio_find_clinic.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.find_clinics_icon_press), null, null);
                radio_find_clinic.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_shop:
                radio_shop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.shop_icon_press), null, null);
                radio_shop.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            case R.id.radio_mine:
                radio_mine.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.mine_icon_press), null, null);
                radio_mine.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: tapping radio_find_clinic calls setCurrentItem(2), and onPageSelected(2) then
        // restyles the tabs; the call below restyles them again with the same id.
        switch (checkedId) {
            case R.id.radio_main:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_find_doctor:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.radio_find_clinic:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.radio_shop:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.radio_mine:
                mViewPager.setCurrentItem(4);
                break;
        }
        setRadioGroupInitAndCheckRadioButton(group, checkedId);
    }

    /**
     * Serves the prebuilt decor views; pages are never inflated or recreated, only attached and
     * detached.
     */
    class MyPagerAdapter extends PagerAdapter {
        List<View> mList;

        public MyPagerAdapter(List<View> list) {
            this.mList = list;
        }

        public int getCount() {
            return mList.size();
        }

        /**
         * Detaches the page from the pager, but the view stays in mList and can be added again
         * later.
         */
        public void destroyItem(View container, int arg1, Object arg2) {
            ((ViewPager) container).removeView(mList.get(arg1));
        }

        /**
         * Returns the view itself as the page key, which is why isViewFromObject can compare by
         * identity.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mList.get(position), 0);
            return mList.get(position);
        }

        public void finishUpdate(ViewGroup arg0) {
            super.finishUpdate(arg0);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
    /**
     * Sets the same tab visibility as the logged-out branch of onResume.
     */
    public void init() {
        radio_shop.setVisibility(View.GONE);
        radio_find_doctor.setVisibility(View.VISIBLE);
        radio_find_clinic.setVisibility(View.VISIBLE);

    }
    /**
     * Hiding a tab button does not remove its page, so all five pages stay reachable by swiping.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.IsLogin(this)) {
            radio_shop.setVisibility(View.VISIBLE);
            String user_role=Constant.getSharedPreferencesValueByKeyString(this, "user_role");
            // Example: a stored role of "1" shows the doctor tab and hides the clinic tab, and "3"
            // does the reverse. A value that is not a number makes parseInt throw
            // NumberFormatException.
            if(Integer.parseInt(user_role)<2){
                radio_find_clinic.setVisibility(View.GONE);
                radio_find_doctor.setVisibility(View.VISIBLE);
            }else{
                radio_find_clinic.setVisibility(View.VISIBLE);
                radio_find_doctor.setVisibility(View.GONE);
            }
        } else {
            radio_shop.setVisibility(View.GONE);
            radio_find_doctor.setVisibility(View.VISIBLE);
            radio_find_clinic.setVisibility(View.VISIBLE);
        }
    }
}
