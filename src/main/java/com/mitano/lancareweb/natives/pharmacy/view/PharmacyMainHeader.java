/*
 * Builds the mall home header: a banner carousel, a scrolling notice line, pages of department
 * tiles and a horizontal rush-buy list, each filled by its own setter. The constructor inflates
 * the layout into this view, binds the fields and keeps the Unbinder for onDestory. Banner and
 * rush-buy taps open their link in DisplayActivity through jumpToWebView, and rush-buy taps also
 * report the item to ZhuGePharmacyUtil. Departments are split into ViewPager pages of pageSize
 * tiles, and the notice text is padded with spaces by completionWord. The banner, department and
 * rush-buy setters build a new adapter on every call.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.DepartPagerAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.RushBuyAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyBannerBean;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyDepartBean;
import com.mitano.lancareweb.natives.pharmacy.zhuge.ZhuGePharmacyUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;
import com.sivin.Banner;
import com.sivin.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品商城首页 （轮播、通知、科室、秒杀）View
 */
public class PharmacyMainHeader extends RelativeLayout {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rush_buy_list)
    RecyclerView rushBuyList;
    @BindView(R.id.activity_info)
    TextView activityInfo;
    @BindView(R.id.depart_viewpager)
    ViewPager departViewPager;
    @BindView(R.id.notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.rush_buy_rr)
    RelativeLayout rushBuyRr;

    private Context mContext;
    private BannerAdapter bannerAdapter;
    private RushBuyAdapter rushBuyAdapter;
    private DepartPagerAdapter departPagerAdapter;
    /**
     * The number of tiles per department page; setDepartData uses it both for the page count and
     * for slicing the list.
     */
    private int pageSize = 8; //每页显示的科室数量
    /**
     * A new list is assigned for each page, so every DepartView gets its own slice.
     */
    private List<PharmacyDepartBean> tempList;
    /**
     * Replaced with a new list on each setDepartData call, so earlier pages are not carried over.
     */
    private List<View> views = new ArrayList<>();
    private Unbinder unbinder;

    public PharmacyMainHeader(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.pharmacy_main_header, this, true);
        // The Unbinder is kept so onDestory can release the bound views.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * 设置活动信息
     *
     * @param activityData
     */
    public void setActivityData(String activityData) {
        // A null or empty string hides the whole notice row; otherwise the text is padded, and the
        // view is selected and shown.
        if (TextUtils.isEmpty(activityData)){
            noticeLayout.setVisibility(GONE);
        }else {
            activityInfo.setText(activityData);
            // Padding is applied before setSelected; a TextView marquee scrolls only while
            // selected.
            completionWord(mContext,activityInfo,12,20);
            activityInfo.setSelected(true);
            noticeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置轮播图数据
     *
     * @param mDatas
     */
    public void setBannerData(final List<PharmacyBannerBean> mDatas) {
        // bindTips is left empty, so no caption is drawn over the images.
        bannerAdapter = new BannerAdapter<PharmacyBannerBean>(mDatas) {
            @Override
            protected void bindTips(TextView tv, PharmacyBannerBean bannerBean) {
            }

            @Override
            public void bindImage(ImageView imageView, PharmacyBannerBean bannerBean) {
                GlideUtil.getInstance().loadImageView(mContext, bannerBean.getImg(), imageView);
            }
        };
        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the mDatas list captured here; items with a null or empty link
                // do nothing when tapped.
                if (!TextUtils.isEmpty(mDatas.get(position).getLink())) {
                    jumpToWebView(mDatas.get(position).getLink());
                }
            }
        });
        banner.setBannerAdapter(bannerAdapter);
        // Runs after setBannerAdapter so the carousel picks up the new adapter's items.
        banner.notifyDataHasChanged();
    }

    /**
     * 设置科室数据
     *
     * @param departDatas
     */
    public void setDepartData(List<PharmacyDepartBean> departDatas) {
        // Four or fewer departments get a 90dp pager and more get 160dp; for example, 3 items give
        // 90dp and 6 give 160dp.
        if (departDatas.size() <= 4) {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 90.0F));
            departViewPager.setLayoutParams(linearParams);
        } else {
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 160.0F));
            departViewPager.setLayoutParams(linearParams);
        }

        // Rounds up when dividing: 17 items with pageSize 8 gives 17 / 8 + 1 = 3 pages holding 8,
        // 8 and 1 tiles; an empty list gives no pages.
        int count = (departDatas.size() % pageSize == 0) ?
                departDatas.size() / pageSize : departDatas.size() / pageSize + 1;
        views = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            tempList = new ArrayList<>();
            // Stops at the end of the list, so only the last page can be short.
            for (int i = j * pageSize; i < j * pageSize + pageSize; i++) {
                if (i < departDatas.size()) {
                    tempList.add(departDatas.get(i));
                } else {
                    break;
                }
            }
            DepartView departView = new DepartView(mContext);
            departView.setDepartData(tempList);
            views.add(departView);
        }
        departPagerAdapter = new DepartPagerAdapter(mContext, views);
        departViewPager.setAdapter(departPagerAdapter);
    }

    /**
     * 秒杀数据
     *
     * @param medicineBeans
     */
    public void setRusyData(final List<MedicineBean> medicineBeans) {
        // An empty list hides the rush-buy section; the list must be non-null.
        if (medicineBeans.size() == 0) {
            rushBuyRr.setVisibility(GONE);
        } else {
            rushBuyList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rushBuyList.setItemAnimator(new DefaultItemAnimator());
            rushBuyAdapter = new RushBuyAdapter(mContext, medicineBeans, R.layout.item_rush_buy);
            rushBuyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Navigation and the tracking call happen only for items with a non-empty
                    // link.
                    if (!TextUtils.isEmpty(medicineBeans.get(position).getLinks())) {
                        jumpToWebView(medicineBeans.get(position).getLinks());
                        //点击秒杀事件上传数据到诸葛
                        ZhuGePharmacyUtil.getInstance().rushBuyZhuge(mContext,medicineBeans.get(position).getName(),medicineBeans.get(position).getImgurl());
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rushBuyList.setAdapter(rushBuyAdapter);
            rushBuyRr.setVisibility(VISIBLE);
        }
    }

    /**
     * 跳转文章链接
     *
     * @param link
     */
    private void jumpToWebView(String link) {
        Intent intent = new Intent(mContext, DisplayActivity.class);
        // The target activity reads the link from the "url" extra.
        intent.putExtra("url", link);
        mContext.startActivity(intent);
    }

    /**
     * 补齐不足的字数
     */
    public void completionWord(Context context, TextView textView, int textSize, int padding) {
        // Appends spaces until the text plus padding dp reaches at least the screen width: the
        // shortfall divided by the width of one space, plus five. For example, a 1080px screen,
        // 600px of text and padding, and 10px spaces give 48 + 5 = 53 spaces; text that is already
        // as wide as the screen gets nothing.
        int singleWidth = (int) Util.getTextWidth(context, " ", textSize);
        int totalWidth = (int) Util.getTextWidth(context, textView.getText().toString().trim(), textSize)
                + Util.dip2px(context, padding);
        // The context must be an Activity because it is cast here.
        int windowWidth = Tool.getDisplay((Activity) context).getWidth();
        String wordCount = "";
        if (totalWidth < windowWidth) {
            int count = Math.abs(totalWidth - windowWidth) / singleWidth + 5;
            for (int i = 0; i < count; i++) {
                wordCount = wordCount + " ";
            }
        }
        textView.setText(textView.getText() + wordCount);
    }

    /**
     * Must be called at most once, because a second unbind throws.
     */
    public void onDestory(){
        unbinder.unbind();
    }
}
