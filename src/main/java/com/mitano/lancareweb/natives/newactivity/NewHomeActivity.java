/*
 * Home screen built from a pull-to-refresh list whose header holds a pager and four labelled tabs.
 * onCreate sets the layout, then intTitle wires the title bar and starts a location lookup, and
 * initView attaches the adapter, inflates and binds the header into headerHolder, and fills the
 * tabs. The title's left button opens the city picker and later shows the located city, and the
 * right button opens MineActivity. setLabsDefult picks tab icons and texts by user role: doctor,
 * general member, or a member with a family doctor whose details come from stored values.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.ImageHelper;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.TitleControl;
import com.mitano.lancareweb.checkstate.UserStateCheck;
import com.mitano.lancareweb.location.LocationBean;
import com.mitano.lancareweb.location.LocationClass;
import com.mitano.lancareweb.location.LocationStateListener;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.CityActivity;
import com.mitano.lancareweb.natives.mine.MineActivity;
import com.mitano.lancareweb.natives.newadapter.HomeAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.CircularImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewHomeActivity extends BaseActivity {
    /**
     * Created empty here; nothing in this class gives it data.
     */
    private HomeAdapter homeAdapter;
    private PullToRefreshListView home_list;
    /**
     * Header views, set in initView before setLabsDefult reads them, so setLabsDefult must run
     * after the holder is built.
     */
    private HeaderHolder headerHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);
        intTitle();
        initView();
    }

    private void intTitle(){
        // Final so the location callback below can set the left text.
        final TitleControl titleControl=new TitleControl(this);
        titleControl.setTitleContent(getString(R.string.home));
        titleControl.setTitleRight(getString(R.string.my), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeActivity.this, MineActivity.class));
            }
        });
        titleControl.setTitleLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewHomeActivity.this, CityActivity.class));
            }
        });
        // Only a successful lookup changes the left button text; doing and error leave whatever
        // TitleControl already shows.
        LocationClass.getInstance().runLocation(this, new LocationStateListener() {
            @Override
            public void scuess(LocationBean locationBean) {
                titleControl.setTitleLeftText(locationBean.getCity());
            }

            @Override
            public void doing() {

            }

            @Override
            public void error() {

            }
        });
    }

    private void initView(){
        home_list=findViewById(R.id.home_list);
        homeAdapter=new HomeAdapter();
        home_list.getRefreshableView().setAdapter(homeAdapter);
        // Inflated with no parent, so the root layout params in the XML are not applied.
        View hView=getLayoutInflater().inflate(R.layout.header_home_layout,null);
        headerHolder=new HeaderHolder(hView);
        home_list.getRefreshableView().addHeaderView(hView);
        setLabsDefult();
    }

    /**
     * Holds the header views; ButterKnife.bind fills its annotated fields through the matching
     * binding class, which throws if any id is missing from the header.
     */
    static class HeaderHolder {
        @BindView(R.id.hm_viewpager)
        ViewPager hm_viewpager;
        @BindView(R.id.hm_viewpager_tag)
        LinearLayout hm_viewpager_tag;

        @BindView(R.id.hm_img1_bg)
        RelativeLayout hm_img1_bg;
        @BindView(R.id.hm_img1)
        CircularImage hm_img1;
        @BindView(R.id.hm_tab1_text1)
        TextView hm_tab1_text1;
        @BindView(R.id.hm_tab1_text2)
        TextView hm_tab1_text2;

        @BindView(R.id.hm_img2)
        ImageView hm_img2;
        @BindView(R.id.hm_tab2_text1)
        TextView hm_tab2_text1;
        @BindView(R.id.hm_tab2_text2)
        TextView hm_tab2_text2;

        @BindView(R.id.hm_img3)
        ImageView hm_img3;
        @BindView(R.id.hm_tab3_text1)
        TextView hm_tab3_text1;
        @BindView(R.id.hm_tab3_text2)
        TextView hm_tab3_text2;

        @BindView(R.id.hm_img4)
        ImageView hm_img4;
        @BindView(R.id.hm_tab4_text1)
        TextView hm_tab4_text1;
        @BindView(R.id.hm_tab4_text2)
        TextView hm_tab4_text2;

        HeaderHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Doctors get four doctor tabs. Everyone else gets the same member tabs 2 to 4, and tab 1
     * depends on membership: a general member sees a fixed no-family entry, and any other user
     * sees their family doctor's avatar, name and stored meal title.
     */
    private void setLabsDefult(){
        // The doctor check comes first, so a user who would also pass the member check still gets
        // the doctor tabs.
        if(UserStateCheck.checkIsDoctor(NewHomeActivity.this)){
            headerHolder.hm_img1.setImageResource(R.drawable.home_member_icon);
            headerHolder.hm_tab1_text1.setText(getString(R.string.home_dlab1));
            headerHolder.hm_tab1_text2.setText(getString(R.string.home_dlab1_hit));
            headerHolder.hm_img2.setImageResource(R.drawable.member_data_icon);
            headerHolder.hm_tab2_text1.setText(getString(R.string.home_dlab2));
            headerHolder.hm_tab2_text2.setText(getString(R.string.home_dlab2_hit));
            headerHolder.hm_img3.setImageResource(R.drawable.virus_icon);
            headerHolder.hm_tab3_text1.setText(getString(R.string.home_dlab3));
            headerHolder.hm_tab3_text2.setText(getString(R.string.home_dlab3_hit));
            headerHolder.hm_img4.setImageResource(R.drawable.more_icon);
            headerHolder.hm_tab4_text1.setText(getString(R.string.home_dlab4));
            headerHolder.hm_tab4_text2.setText(getString(R.string.home_dlab4_hit));
        }else{
            if(UserStateCheck.checkIsGeneralMember(NewHomeActivity.this)){
                headerHolder.hm_img1.setImageResource(R.drawable.no_family_icon);
                headerHolder.hm_tab1_text1.setText(getString(R.string.home_hlab0));
                headerHolder.hm_tab1_text2.setText(getString(R.string.home_hlab0_hit));
            }else{
                // The avatar URL is MAIN_URL + "i/avatars/" + the stored avatar name, so "a.png"
                // gives MAIN_URL + "i/avatars/a.png".
                ImageHelper.disPlay(this, LCWebApplication.MAIN_URL+"i/avatars/"+Constant.getValue(NewHomeActivity.this,"family_doctor_avatar"),headerHolder.hm_img1,R.drawable.default_user_head);
                // The avatar background is made visible only in this family-doctor case.
                headerHolder.hm_img1_bg.setVisibility(View.VISIBLE);
                // The label is the home_hlab1 string with the stored doctor name appended.
                headerHolder.hm_tab1_text1.setText(getString(R.string.home_hlab1)+Constant.getValue(NewHomeActivity.this,"family_doctor_name"));
                headerHolder.hm_tab1_text2.setText(Constant.getValue(NewHomeActivity.this,"mealtitle"));
            }
            // General members and family-doctor users share tabs 2 to 4.
            headerHolder.hm_img2.setImageResource(R.drawable.member_data_icon);
            headerHolder.hm_tab2_text1.setText(getString(R.string.home_hlab2));
            headerHolder.hm_tab2_text2.setText(getString(R.string.home_hlab2_hit));
            headerHolder.hm_img3.setImageResource(R.drawable.jiezhen_icon);
            headerHolder.hm_tab3_text1.setText(getString(R.string.home_hlab3));
            headerHolder.hm_tab3_text2.setText(getString(R.string.home_hlab3_hit));
            headerHolder.hm_img4.setImageResource(R.drawable.mine_kaiyao_icon);
            headerHolder.hm_tab4_text1.setText(getString(R.string.home_hlab4));
            headerHolder.hm_tab4_text2.setText(getString(R.string.home_hlab4_hit));
        }
    }
}
