/*
 * Shows the member club screen: the user's avatar and name, the health-value line, a swipeable
 * pager of member levels with the common and extra rights of the selected level, an optional
 * level-up offer and a list of entry cards. initView wires the views once, and loadData runs on
 * every resume, asks the server for a MemberClubBean and rebuilds the pager, rights, offer and
 * cards from it. The fields index, currentLevelIndex and isLoadSuccess carry state across reloads,
 * so a repeated load keeps the page the user chose and skips first-load-only steps. Scrolling
 * switches the toolbar and status bar between transparent and opaque.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.dialog.RightsDialog;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.membersystem.adapter.ScaleInTransformer;
import com.mitano.lancareweb.natives.membersystem.adapter.ViewPagerScroller;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.ClipViewPager;
import com.mitano.lancareweb.natives.membersystem.view.MemberRightsLayout;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GlideUtil;
import com.http.RetrofitHttp.HttpHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MemberClubActivity extends BaseInitActivity implements NestedScrollView.OnScrollChangeListener {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.member_club_scrollview)
    NestedScrollView memberClubScrollview;
    @BindView(R.id.member_level_up_tip)
    TextView memberLevelUpTip;
    @BindView(R.id.member_level_up_btn)
    ImageView memberLevelUpBtn;
    @BindView(R.id.member_level_up_layout)
    RelativeLayout memberLevelUpLayout;
    @BindView(R.id.member_level_up_con)
    TextView memberLevelUpCon;
    @BindView(R.id.member_level_common_rights)
    MemberRightsLayout memberLevelCommonRights;
    @BindView(R.id.member_club_userhead)
    ImageView memberClubUserhead;
    @BindView(R.id.member_club_name)
    TextView memberClubName;
    @BindView(R.id.member_club_level_label)
    TextView memberClubLevelLabel;
    @BindView(R.id.member_club_level_value)
    TextView memberClubLevelValue;
    @BindView(R.id.member_club_ad_layout)
    AutoLayout memberClubAdLayout;
    @BindView(R.id.member_level_extra_rights)
    MemberRightsLayout memberLevelExtraRights;
    @BindView(R.id.member_level_viewpager)
    ClipViewPager memberLevelViewpager;
    /**
     * Rebuilt on every successful load; it reads memberLevelBeens at call time rather than holding
     * its own copy of the list.
     */
    private PagerAdapter mAdapter;
    /**
     * Backing list for the pager adapter and the size in the rights links; replaced by
     * data.level_goods on each successful load.
     */
    private List<MemberClubBean.LevelInfoBean> memberLevelBeens = new ArrayList<>();

    /**
     * Kept only so onDestroy can cancel the latest request; each loadData call overwrites it.
     */
    private Call<HttpResult<MemberClubBean>> resultCall;

    /**
     * Last server response; null until the first success, which is why onPageSelected returns
     * early while it is unset.
     */
    private MemberClubBean memberClubBean;

    /**
     * Pager position the user last selected, or -1 before the first load; it feeds the rights link
     * text and is restored on reload.
     */
    private int index = -1;

    /**
     * Position of the level flagged as the user's current level when it was last applied, or -1
     * before any load; it decides whether a reload jumps to a new level or keeps the user's page.
     */
    private int currentLevelIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_member_club);
        // View setup is passed to checkAndRun as a Runnable instead of being called directly.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so changes made on pages opened from here show up on
        // return.
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

    }

    /**
     * One-time wiring of toolbar, scroll listener, pager behaviour and the cached user name and
     * avatar; data-driven parts are left to loadData.
     */
    private void initView() {
        toolbar.setTitle("会员俱乐部");
        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
        toolbar.setBackgroundResource(R.color.transparent);
        setToolbar(toolbar, true);
        memberClubScrollview.setOnScrollChangeListener(this);
        //设置viewpager属性
        memberLevelViewpager.setPageTransformer(true, new ScaleInTransformer());
        ((ViewGroup) memberLevelViewpager.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return memberLevelViewpager.customTouchEvent(event,true);
            }
        });

        // Gives page changes a longer animation through the replaced scroller below.
        setViewPagerScrollSpeed(memberLevelViewpager, 800);
        memberLevelViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                checkAndRun(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before anything else so the rights links use the newly selected
                        // position even when the bean is not loaded yet.
                        index = position;
                        // Every page stays attached (the offscreen limit is set to the list size
                        // in loadData), so this loop reaches each page view and only the child
                        // whose index equals the position keeps the highlight background.
                        for (int i = 0; i < memberLevelViewpager.getChildCount(); i++) {
                            ImageView levelIcon = memberLevelViewpager.getChildAt(i).findViewById(R.id.member_level_icon);
                            if (i == position) {
                                ((View)levelIcon.getParent()).setBackgroundResource(R.drawable.member_level_anim_bg);
                            } else {
                                ((View)levelIcon.getParent()).setBackground(null);
                            }
                        }

                        if (memberClubBean == null)
                            return;
                        if (memberClubBean.level_goods == null)
                            return;
                        // The bounds check keeps a page change that happens before or during a
                        // reload with a shorter list from reading past the end.
                        if (position < memberClubBean.level_goods.size()) {
                            MemberClubBean.LevelInfoBean levelInfoBean = memberClubBean.level_goods.get(position);
                            if (levelInfoBean == null)
                                return;
                            loadRightsData(levelInfoBean);
                        }

                    }
                });
            }
        });
        GlideUtil.getInstance().loadImageView(this, LCWebApplication.MAIN_URL + "i/avatars/" + Constant.getSharedPreferencesValueByKeyString(this, "head_img"), memberClubUserhead);
        memberClubName.setText(Constant.getSharedPreferencesValueByKeyString(this, "full_name"));
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller and
     * gives it the duration, for example 800 from initView. If the field lookup or assignment
     * throws, the trace is printed and the pager keeps its default scroller.
     */
    private void setViewPagerScrollSpeed(ViewPager viewPager, int duration) {
        try {
            Field e = ViewPager.class.getDeclaredField("mScroller");
            e.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            e.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any vertical offset above zero makes the title bar opaque; returning to the very top
        // makes it transparent again.
        setTitleChanged(scrollY > 0);
    }

    /**
     * The flag works opposite to its name: true applies the opaque title color to status bar and
     * toolbar, false makes both transparent.
     */
    private void setTitleChanged(boolean transparent) {
        if (transparent) {
            setTranslucentStatus(this, false, getResources().getColor(R.color.base_title_background_color));
            toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
        } else {
            setTranslucentStatus(this, true, 0);
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Set only after a response has been fully applied; it suppresses the loading dialog, the
     * automatic sign-in page and the error view on later loads.
     */
    private boolean isLoadSuccess = false;

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retry from the network error view simply repeats the load.
        loadData();
    }

    private void loadData() {
        // The blocking dialog is shown only until the first successful load, so refreshes on
        // resume happen behind existing content.
        if (!isLoadSuccess)
            DialogUtil.getInstance().show(this, getString(R.string.str_dialog_body));

        resultCall = HttpHelper.getJsonService().getMemberClub(Constant.getUserId(this));
        resultCall.enqueue(new ResultCallBack<MemberClubBean>() {

            @Override
            public void onSuccess(MemberClubBean data) {
                // A reply that arrives while the page is scrolled leaves the opaque title bar set
                // by onScrollChange; only at the top is it reset to transparent.
                if (memberClubScrollview.getScrollY() == 0) {
                    setTranslucentStatus(MemberClubActivity.this, true, 0);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Any exception while applying the response, such as a missing nested object, ends
                // here and shows a toast; isLoadSuccess then stays false, so the next load behaves
                // as a first load again.
                try {
                    exceptionViewWorker.hidenExceptionView();
                    memberClubBean = data;
                    // sign_status 1 shows the plain gift icon; any other value shows the icon with
                    // a dot.
                    if (memberClubBean.sign_status == 1)
                        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
                    else {
                        toolbar.setRightIcon(R.drawable.btn_navibar_gift_dot);

                        // The attendance page opens by itself only on the first successful load
                        // and only when the AUTO_OPEN_SIGN preference is true; the background
                        // thread waits 800 ms and then starts it on the UI thread.
                        if (!isLoadSuccess && Constant.getSharedPreferencesValueByKeyBoolean(MemberClubActivity.this, "AUTO_OPEN_SIGN")) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(800);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startActivity(new Intent(MemberClubActivity.this, MemberAttendanceActivity.class));

                                        }
                                    });

                                }
                            }).start();

                        }

                    }
                    memberClubLevelLabel.setText(data.health_userinfo.nowlevel);
                    setHealthValue(data.health_userinfo.health_value, data.health_user_upinfo.chese, data.health_user_upinfo.cosor, data.health_user_upinfo.end);
                    memberLevelBeens = data.level_goods;
                    if (memberLevelBeens != null) {
                        // Keeping as many offscreen pages as there are levels leaves every page
                        // view attached, which the highlight loop in onPageSelected depends on.
                        memberLevelViewpager.setOffscreenPageLimit(memberLevelBeens.size());
                    }
                    mAdapter = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return memberLevelBeens.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            // Each page shows the level icon and name; the flagged level gets a
                            // prefix, the highlight background, and its name saved under the
                            // preference key level.
                            MemberClubBean.LevelInfoBean levelInfoBean = memberLevelBeens.get(position);
                            View levelView = View.inflate(MemberClubActivity.this, R.layout.member_level_item_layout, null);
                            ImageView memberLevelIcon = (ImageView) levelView.findViewById(R.id.member_level_icon);
                            TextView memberLevelName = (TextView) levelView.findViewById(R.id.member_level_name);
                            GlideUtil.getInstance().loadImageView(MemberClubActivity.this, levelInfoBean.ico_img, memberLevelIcon);
                            String memberLevel = levelInfoBean.name;
                            if (levelInfoBean.flag) {
                                memberLevel = "当前等级:" + memberLevel;
                                ((View)memberLevelIcon.getParent()).setBackgroundResource(R.drawable.member_level_anim_bg);
                                Constant.editSharedPreferences("level", levelInfoBean.name, MemberClubActivity.this);
                            } else {
                                ((View)memberLevelIcon.getParent()).setBackground(null);
                            }
                            memberLevelName.setText(memberLevel);
                            container.addView(levelView);
                            return levelView;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View) object);
                        }
                    };
                    memberLevelViewpager.setAdapter(mAdapter);
                    // The first flagged level decides the page. First load: jump to it and record
                    // it in both index and currentLevelIndex. Later loads: if the flagged position
                    // changed, jump to it; otherwise restore the user's page. Example: flagged
                    // level at 2, user swiped to 4, resumed with 2 still flagged, so page 4 is
                    // shown again; if the server now flags 3, page 3 is shown.
                    for (int i = 0; i < memberLevelBeens.size(); i++) {
                        MemberClubBean.LevelInfoBean levelInfoBean = memberLevelBeens.get(i);
                        if (levelInfoBean.flag){

                            if (index < 0)
                            {
                                memberLevelViewpager.setCurrentItem(i);
                                index = i;
                                currentLevelIndex = i;
                            }else {

                                if (currentLevelIndex != i)
                                {
                                    memberLevelViewpager.setCurrentItem(i);
                                    index = i;
                                    currentLevelIndex = i;
                                }else {
                                    memberLevelViewpager.setCurrentItem(index);
                                }

                            }
                            break;
                        }

                    }

                    // loadRightsData clears both rights layouts on each call, so if several
                    // entries were flagged, the last one's rights would remain.
                    for (int i = 0; i < data.level_goods.size(); i++) {
                        MemberClubBean.LevelInfoBean levelInfoBean = data.level_goods.get(i);
                        if (levelInfoBean.flag)
                            loadRightsData(levelInfoBean);
                    }

                    // The level-up offer block is shown with its title and content only when the
                    // server sets its flag, and hidden otherwise.
                    if (data.limit_time_sale_info.flag) {
                        memberLevelUpLayout.setVisibility(View.VISIBLE);
                        memberLevelUpTip.setText(data.limit_time_sale_info.title);
                        memberLevelUpCon.setText(data.limit_time_sale_info.content);
                    } else {
                        memberLevelUpLayout.setVisibility(View.GONE);
                    }


                    if (data.health_value_add != null) {
                        // The card list is cleared before refilling so repeated loads on resume do
                        // not stack duplicate cards.
                        memberClubAdLayout.removeAllViews();

                        for (int i = 0; i < data.health_value_add.size(); i++) {
                            MemberClubBean.HealthValueAddBean healthValueAddBean = data.health_value_add.get(i);
                            View clubAdView = createClubAdView(healthValueAddBean);
                            memberClubAdLayout.addView(clubAdView);
                            final int adPosition = i;
                            clubAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The target depends only on the card's position: 0 opens
                                    // tasks, 1 the lucky draw, 2 attendance; any later card does
                                    // nothing when tapped.
                                    switch (adPosition) {
                                        case 0:
                                            startActivity(new Intent(MemberClubActivity.this, MemberTaskActivity.class));
                                            break;
                                        case 1:
                                            startActivity(new Intent(MemberClubActivity.this, LuckDrawActivity.class));
                                            break;
                                        case 2:
                                            startActivity(new Intent(MemberClubActivity.this, MemberAttendanceActivity.class));
                                            break;
                                    }
                                }
                            });
                        }

                    }

                    isLoadSuccess = true;


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MemberClubActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // A failure after a successful load is ignored so the old content stays visible;
                // before that, the error view appears and the title bar turns opaque so it stays
                // readable.
                if (!isLoadSuccess) {
                    exceptionViewWorker.showNetException(MemberClubActivity.this);
                    setTranslucentStatus(MemberClubActivity.this, false, getResources().getColor(R.color.base_title_background_color));
                    if (toolbar != null)
                        toolbar.setBackgroundColor(getResources().getColor(R.color.base_title_background_color));
                }
            }
        });
    }

    /**
     * Builds the text from a format resource with value, chese and cosor, appends end, and colors
     * the first occurrence of healthValue and of cosor. Example: if the value "120" starts at
     * offset 5, the span covers 5 to 8.
     */
    private void setHealthValue(String healthValue, String chese, String cosor, String end) {
        String levelText = getString(R.string.member_club_level_value, healthValue, chese, cosor) + end;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(levelText);
        int healthValueStart = levelText.indexOf(healthValue);
        int healthValueEnd = healthValueStart + healthValue.length();
        if (healthValueEnd <= levelText.length())
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.member_club_yellow)), healthValueStart, healthValueEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int cosorStart = levelText.indexOf(cosor);
        int cosorEnd = cosorStart + cosor.length();
        // The cosor span is applied only when its text is found past the very start of the string.
        if (cosorStart > 0 && cosorEnd <= levelText.length())
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.member_club_yellow)), cosorStart, cosorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        memberClubLevelValue.setText(spannableStringBuilder);
    }

    /**
     * Clears and refills both rights layouts from the given level's requirement and access lists;
     * it runs on initial load and on each page change.
     */
    private void loadRightsData(MemberClubBean.LevelInfoBean infoBean) {
        memberLevelCommonRights.clearItems();
        memberLevelExtraRights.clearItems();
        List<MemberClubBean.LevelInfoBean.RightsBean> goodsBeen = infoBean.requirement;
        for (int i = 0; i < goodsBeen.size(); i++) {
            memberLevelCommonRights.addItem(createLevelRightsView(goodsBeen.get(i)));
        }

        memberLevelCommonRights.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link text is the one-based page number and the level count, for example
                // index 2 with 5 levels gives 3-5; "1" marks common rights and "2" marks extra
                // rights.
                MemberRightsActivity.start(MemberClubActivity.this, String.valueOf(index + 1 + "-" + memberLevelBeens.size()), "1");
            }
        });

        List<MemberClubBean.LevelInfoBean.RightsBean> specialBeens = infoBean.access;
        for (int i = 0; i < specialBeens.size(); i++) {
            memberLevelExtraRights.addItem(createLevelRightsView(specialBeens.get(i)));
        }

        memberLevelExtraRights.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberRightsActivity.start(MemberClubActivity.this, String.valueOf(index + 1 + "-" + memberLevelBeens.size()), "2");
            }
        });
    }

    /**
     * Each right shows its alias-mapped icon and title; tapping it opens a RightsDialog for that
     * right.
     */
    private View createLevelRightsView(final MemberClubBean.LevelInfoBean.RightsBean rightsBean) {
        View rightsView = View.inflate(this, R.layout.member_rights_item_layout, null);
        ImageView memberRightsIcon = (ImageView) rightsView.findViewById(R.id.member_rights_icon);
        TextView memberRightsName = (TextView) rightsView.findViewById(R.id.member_rights_name);
        memberRightsIcon.setImageResource(getSwitchImgResId(rightsBean.alias));
        memberRightsName.setText(rightsBean.title);
        rightsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RightsDialog rightsDialog = new RightsDialog(MemberClubActivity.this, rightsBean);
                rightsDialog.show();
            }
        });

        return rightsView;
    }

    /**
     * Maps a right's alias to a bundled icon; an alias matching no case returns 0.
     */
    private int getSwitchImgResId(String alias) {
        int resId = 0;
        switch (alias) {
            case "phone":
                resId = R.drawable.qy_icon_01;
                break;
            case "apps":
                resId = R.drawable.qy_icon_02;
                break;
            case "score":
                resId = R.drawable.qy_icon_03;
                break;
            case "archives":
                resId = R.drawable.qy_icon_04;
                break;
            case "consult":
                resId = R.drawable.qy_icon_05;
                break;
            case "second_level":
                resId = R.drawable.qy_icon_06;
                break;
            case "zhuanzen":
                resId = R.drawable.qy_icon_07;
                break;
            case "green_channel":
                resId = R.drawable.qy_icon_08;
                break;
            case "family_doctor":
                resId = R.drawable.qy_icon_09;
                break;
            case "drug":
                resId = R.drawable.qy_icon_10;
                break;
            case "third_level":
                resId = R.drawable.qy_icon_11;
                break;
        }
        return resId;
    }

    /**
     * Card view for one health-value entry with its title, content and remote image; click
     * handling is attached by the caller.
     */
    private View createClubAdView(MemberClubBean.HealthValueAddBean healthValueAddBean) {
        View clubAdView = View.inflate(this, R.layout.member_club_ad_item_layout, null);
        TextView memberClubAdName = (TextView) clubAdView.findViewById(R.id.member_club_ad_item_name);
        TextView memberClubAdContent = (TextView) clubAdView.findViewById(R.id.member_club_ad_item_content);
        ImageView memberClubAdImg = (ImageView) clubAdView.findViewById(R.id.member_club_ad_item_img);
        memberClubAdName.setText(healthValueAddBean.title);
        memberClubAdContent.setText(healthValueAddBean.content);
        GlideUtil.getInstance().loadImageView(this, healthValueAddBean.img_url, memberClubAdImg);
        return clubAdView;
    }

    /**
     * Handles the level-up button, the toolbar's right area (attendance) and the growth-record
     * button; the level-up button passes exchange_method 1 to the exchange page.
     */
    @OnClick({R.id.member_level_up_btn, R.id.title_right_layout, R.id.member_club_my_groupup_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.member_level_up_btn:
                startActivity(new Intent(this, HealthValueExChangeActivity.class).putExtra("exchange_method", 1));
                break;
            case R.id.title_right_layout:
                startActivity(new Intent(this, MemberAttendanceActivity.class));
                break;
            case R.id.member_club_my_groupup_btn:
                startActivity(new Intent(this, MyGrowupActivity.class));
                break;
        }
    }

    /**
     * An EventBus ChangeGift event, delivered on the main thread, clears the dot from the gift
     * icon without waiting for the next reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeGift changeGift) {
        toolbar.setRightIcon(R.drawable.btn_navibar_gift);
    }


    /**
     * Empty marker type used only as an event signal.
     */
    static class ChangeGift {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request before destruction stops a late reply from updating this
        // activity's views.
        if (resultCall != null)
            resultCall.cancel();
        super.onDestroy();
    }
}
