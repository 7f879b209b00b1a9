/*
 * Builds the shop home page's header by inflating one layout, binding its views, and offering one
 * setter for each section: top banner, paged category menu, best-seller banner, store
 * recommendation, new products, flash sale and preferred stores, each filled from MallBean data.
 * The constructor computes the section heights once from the screen width; the setters apply them
 * to banners or pass them to adapters. Most taps go through locationToWebView, which opens
 * DisplayActivity with the link after blank or scheme-only links are filtered out. onResume starts
 * the flash-sale countdown from a number of seconds. onDestory clears the bindings, and the bound
 * view fields are null after that.
 */
package com.mitano.lancareweb.natives.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.countdownview.CountdownView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.pharmacy.PharmacyMainActivity;
import com.mitano.lancareweb.natives.shop.adapter.FlashSaleAdapter;
import com.mitano.lancareweb.natives.shop.adapter.IndexTypeAdapter;
import com.mitano.lancareweb.natives.shop.adapter.MallPreferredAdapter;
import com.mitano.lancareweb.natives.shop.adapter.ProductAdapter;
import com.mitano.lancareweb.natives.shop.adapter.RecommendAdapter;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MyGrideView;
import com.stx.xhb.xbanner.XBanner;
import com.yhy.gvp.widget.GridViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainShopHeader extends RelativeLayout {
    /**
     * Row height in pixels passed to MallPreferredAdapter; it stays 0 until calculateHeight runs
     * in the constructor.
     */
    int preferredHeight = 0;
    @BindView(R.id.top_banner)
    XBanner top_banner;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.indicator_container)
    MagicIndicator indicator_container;
    @BindView(R.id.hot_banner)
    XBanner hot_banner;
    @BindView(R.id.txt_hot_name)
    TextView txt_hot_name;
    @BindView(R.id.txt_hot_price)
    TextView txt_hot_price;
    @BindView(R.id.txt_hot_sale)
    TextView txt_hot_sale;
    @BindView(R.id.grid_viewpager)
    GridViewPager grid_viewpager;
    @BindView(R.id.imge_shop_big)
    ImageView imge_shop_big;
    @BindView(R.id.gv_recommend_Image)
    MyGrideView gv_recommend_Image;
    @BindView(R.id.txt_store_name)
    TextView txt_store_name;
    @BindView(R.id.btn_go_store)
    Button btn_go_store;
    @BindView(R.id.ll_seckill)
    LinearLayout ll_seckill;
    @BindView(R.id.count_view)
    CountdownView count_view;
    @BindView(R.id.ll_timing_box)
    LinearLayout ll_timing_box;
    @BindView(R.id.gv_flash_sale)
    MyGrideView gv_flash_sale;
    @BindView(R.id.ll_seckill_more)
    LinearLayout ll_seckill_more;
    @BindView(R.id.txt_seckill_more)
    TextView txt_seckill_more;
    @BindView(R.id.txt_hour)
    TextView txt_hour;
    @BindView(R.id.txt_minute)
    TextView txt_minute;
    @BindView(R.id.txt_second)
    TextView txt_second;
    @BindView(R.id.ll_new_goods)
    LinearLayout ll_new_goods;
    @BindView(R.id.ll_new_goods_more)
    LinearLayout ll_new_goods_more;
    @BindView(R.id.txt_goods_more)
    TextView txt_goods_more;
    @BindView(R.id.gv_new_products)
    MyGrideView gv_new_products;
    @BindView(R.id.ll_shop_select)
    LinearLayout ll_shop_select;
    @BindView(R.id.ll_more_shop)
    LinearLayout ll_more_shop;
    @BindView(R.id.txt_more_shop)
    TextView txt_more_shop;
    @BindView(R.id.lv_shop)
    MineListView lv_shop;
    /**
     * Used both to start activities and to convert dp values, so it must be the context the header
     * was created with.
     */
    private Context mContext;
    private Unbinder unbinder;
    int bannerHeight;//轮播图高度
    int hotBannerHeight;//销量爆品
    /**
     * This and the two heights below are pixel sizes set by calculateHeight; the store and product
     * adapters receive them.
     */
    int shopBigHeight;
    int shopSmallHeight;
    int goodsHeight;

    IndexTypeAdapter indexTypeAdapter;

    public MainShopHeader(Context context) {
        super(context);
        mContext = context;
        // attachToRoot is true, so the layout's views become children of this RelativeLayout;
        // ButterKnife.bind on the next line can only find them after this step.
        LayoutInflater.from(context).inflate(R.layout.main_shop_header_layout, this, true);
        // The Unbinder is kept so onDestory can release the bound views later.
        unbinder = ButterKnife.bind(this);
        calculateHeight();
    }

    /**
     * All values are integer pixel arithmetic on the screen width. For a 1080 px width: mWidth
     * 540, bannerHeight 1050*2/5 = 420, hotBannerHeight 510*15/23 = 332, shopBigHeight 400/3*2 =
     * 133*2 = 266 (the division truncates before the multiply), shopSmallHeight 382/3 = 127,
     * goodsHeight 906/3-20 = 282.
     */
    private void calculateHeight(){
        int wh = getResources().getDisplayMetrics().widthPixels;
        int mWidth = wh/2;
        bannerHeight = (wh-30)*2/5;
        hotBannerHeight = (mWidth-30)*15/23;
        shopBigHeight = (mWidth-140)/3*2;
        shopSmallHeight = (mWidth-158)/3;
        goodsHeight = (wh-70-104)/3-20;
        // Subtracts the pixel sizes of 28, 18 and 25 dp from the width and splits the rest five
        // ways, so the result depends on screen density as well as width.
        preferredHeight = (wh-Util.dip2px(mContext,28)-Util.dip2px(mContext,18)-Util.dip2px(mContext,25))/5;
    }

    public void setBannerData(final List<BannerEntity> datas) {
        // Replaces the banner's layout params with full width and the computed height, so any
        // height set in the layout file is overridden.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                bannerHeight);
        top_banner.setLayoutParams(params);
        top_banner.setBannerData(datas);
        top_banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The image is looked up through datas by position rather than from model, so
                // datas must match the list given to setBannerData.
                ImageLoaderUtil.getInstance().getImageLoader().displayImage(datas.get(position).getImg(),
                        (ImageView) view, ImageLoaderUtil.getInstance().getImageRound(30), ImageLoaderUtil.getInstance().getDisplayListener());
            }
        });
        top_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Utils.recordPoint(mContext, "商城_banner");
                String link = ((BannerEntity)model).getLink();
                if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                    locationToWebView(link);
                }
            }
        });
    }

    public void setMenu(final ArrayList<MallBean.CategoriesBean> datas) {
        // An empty category list hides the whole menu block, and no adapter or indicator is built
        // for it.
        if(datas.size() == 0){
            ll_menu.setVisibility(GONE);
        } else {
            ll_menu.setVisibility(VISIBLE);
            indexTypeAdapter = new IndexTypeAdapter(mContext, R.layout.shop_menu_item_layout, datas, new IndexTypeAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(MallBean.CategoriesBean data) {
                    // A pharmacyflag of 1 opens PharmacyMainActivity directly, and the item's link
                    // is not used; every other value falls through to the link check.
                    if (data.getPharmacyflag() == 1) {
                        Utils.recordPoint(mContext, "智能药房-商城药房进入");
                        Intent intent = new Intent();
                        intent.setClass(mContext, PharmacyMainActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String link = data.getLink();
                        if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                            locationToWebView(link);
                        }
                    }
                }
            });
            // The paged grid gets the adapter first, and the dot indicator built next is tied to
            // the same pager.
            grid_viewpager.setGVPAdapter(indexTypeAdapter);

            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    int num;
                    // Page count is the list size divided by ten, rounded up: 23 categories give
                    // 23/10 + 1 = 3 dots, and 20 give exactly 2.
                    if(datas.size()%10 > 0){
                        num = datas.size()/10 + 1;
                    } else {
                        num = datas.size()/10;
                    }
                    return datas == null ? 0 : num;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(mContext);
                    final View view = View.inflate(context, R.layout.mall_dot_view_layout, null);
                    final ImageView dot_image = (ImageView) view.findViewById(R.id.dot_view);
                    // Every dot starts with the selected-left image until the navigator reports
                    // selection changes.
                    dot_image.setImageResource(R.drawable.icon_navcutover_left_sel);
                    commonPagerTitleView.setContentView(view);
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            // The first dot, the last dot and all the dots in between each use
                            // their own image, so the row reads as one segmented bar. With a
                            // single page, index 0 takes the left image.
                            if(index == 0){
                                dot_image.setImageResource(R.drawable.icon_navcutover_left_sel);
                            } else if (index == totalCount-1){
                                dot_image.setImageResource(R.drawable.icon_navcutover_right_sel);
                            } else {
                                dot_image.setImageResource(R.drawable.icon_navcutover_among_sel);
                            }
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            if(index == 0){
                                dot_image.setImageResource(R.drawable.icon_navcutover_left_nor);
                            } else if (index == totalCount-1){
                                dot_image.setImageResource(R.drawable.icon_navcutover_right_nor);
                            } else {
                                dot_image.setImageResource(R.drawable.icon_navcutover_among_nor);
                            }
                        }
                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        }

                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // No separate indicator is drawn; the dot images themselves show which page is
                    // selected.
                    return null;
                }
            });
            indicator_container.setNavigator(commonNavigator);
            // ViewPagerHelper forwards the pager's scroll and selection events to the indicator,
            // which drives the onSelected and onDeselected callbacks above.
            ViewPagerHelper.bind(indicator_container, grid_viewpager);
        }
    }

    public void setHotBannerData(final ArrayList<MallBean.HotBean> datas) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
                hotBannerHeight);
        hot_banner.setLayoutParams(params);
        // The same list backs the banner and the caption texts below, so their positions line up.
        hot_banner.setBannerData(datas);
        hot_banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                MallBean.HotBean entity = (MallBean.HotBean)model;
                ImageLoaderUtil.getInstance().getImageLoader().displayImage(entity.getImg(),
                        (ImageView) view, ImageLoaderUtil.getInstance().getImageRound(23), ImageLoaderUtil.getInstance().getDisplayListener());
            }
        });
        hot_banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                Utils.recordPoint(mContext, "商城_销量爆品");
                String link = ((MallBean.HotBean)model).getLink();
                if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                    locationToWebView(link);
                }
            }
        });
        // The font is loaded from assets each time this setter runs and applies only to the price
        // text.
        Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/dincond_bold.otf");
        txt_hot_price.setTypeface(mTypeFace);
        // The caption is filled from the first item here so it appears before any page change; an
        // empty list leaves the captions as they were.
        if(datas.size() > 0){
            txt_hot_name.setText(datas.get(0).getName());
            txt_hot_price.setText(datas.get(0).getPrice());
            txt_hot_sale.setText("销量" + datas.get(0).getSales());
        }
        hot_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The banner position indexes datas directly, so it must stay within the list
                // passed in.
                txt_hot_name.setText(datas.get(position).getName());
                txt_hot_price.setText(datas.get(position).getPrice());
                txt_hot_sale.setText("销量" + datas.get(position).getSales());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setShopData(final MallBean.StoreBean bean){
        // When goods is null this setter changes nothing, not even the section's visibility,
        // unlike the setters that hide their block.
        if(bean.getGoods() != null){
            txt_store_name.setText(bean.getShop().getTitle());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT,
                    shopBigHeight);
            imge_shop_big.setLayoutParams(params);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(bean.getShop().getImg(),
                    imge_shop_big, ImageLoaderUtil.getInstance().getImageRound(20), ImageLoaderUtil.getInstance().getDisplayListener());
            // The recommendation adapter receives the small-tile height computed from half the
            // screen width.
            RecommendAdapter adapter = new RecommendAdapter(bean.getGoods(), mContext, shopSmallHeight);
            gv_recommend_Image.setAdapter(adapter);
            btn_go_store.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.recordPoint(mContext, "商城_店铺推荐");
                    String link = bean.getShop().getLink();
                    if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                        locationToWebView(link);
                    }
                }
            });
        }
    }

    public void setProducts(final MallBean.NewGoodsBean bean){
        if(bean.getGoods() != null){
            ll_new_goods.setVisibility(VISIBLE);
            ProductAdapter adapter = new ProductAdapter(bean.getGoods(), mContext, goodsHeight);
            gv_new_products.setAdapter(adapter);
            gv_new_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Utils.recordPoint(mContext, "商城_新品上架");
                    // The click index is used against the same goods list the adapter shows, so
                    // both must keep the same order.
                    String link = bean.getGoods().get(i).getLink();
                    if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                        locationToWebView(link);
                    }
                }
            });
            ll_new_goods_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" entry is read only on tap, so getMore is first used at click
                    // time.
                    String link = bean.getMore().getLink();
                    if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                        locationToWebView(link);
                    }
                }
            });
            // getMore is expected to be non-null whenever goods is present, because it is
            // dereferenced here without a check.
            txt_goods_more.setText(bean.getMore().getText());
        } else {
            ll_new_goods.setVisibility(GONE);
        }
    }

    public void setFlashSale(final MallBean.SeckillBean bean){
        if(bean.getGoods() != null){
            ll_seckill.setVisibility(VISIBLE);
            // Flash-sale tiles reuse goodsHeight, so they have the same height as the new-product
            // tiles.
            FlashSaleAdapter adapter = new FlashSaleAdapter(bean.getGoods(), mContext, goodsHeight);
            gv_flash_sale.setAdapter(adapter);
            gv_flash_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String link = bean.getGoods().get(i).getLink();
                    if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                        locationToWebView(link);
                    }
                }
            });
            ll_seckill_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = bean.getMore().getLink();
                    // Only an empty link is skipped here; a bare scheme prefix would still open
                    // the web view.
                    if (!StringUtils.isEmpty(link)) {
                        locationToWebView(link);
                    }
                }
            });
            count_view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // The timer row is hidden when the countdown finishes, and onResume shows it
                    // again when it gets a positive time.
                    ll_timing_box.setVisibility(GONE);
                }
            });
            // The listener runs for each interval tick and rewrites the three text fields from the
            // countdown's current hour, minute and second values.
            count_view.setOnCountdownIntervalListener(1, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    Log.e("CountdownView",String.valueOf(remainTime));
                    String hour;
                    String minute;
                    String second;

                    // Each value is padded to two digits, so 5 hours, 9 minutes and 30 seconds
                    // display as "05", "09" and "30".
                    if (cv.getHour() < 10) {
                        hour = "0" + cv.getHour();
                    } else {
                        hour = String.valueOf(cv.getHour());
                    }

                    if (cv.getMinute() < 10) {
                        minute = "0" + cv.getMinute();
                    } else {
                        minute = String.valueOf(cv.getMinute());
                    }

                    if (cv.getSecond() < 10) {
                        second = "0" + cv.getSecond();
                    } else {
                        second = String.valueOf(cv.getSecond());
                    }

                    txt_hour.setText(hour);
                    txt_minute.setText(minute);
                    txt_second.setText(second);
                }
            });
            txt_seckill_more.setText(bean.getMore().getText());
        } else {
            ll_seckill.setVisibility(GONE);
        }
    }

    public void setMallPreferred(final MallBean.NiceStoreBean bean){
        // A null store list hides the preferred-store block; otherwise the block is shown and
        // filled.
        if(bean.getStore() != null){
            ll_shop_select.setVisibility(VISIBLE);
            ll_more_shop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = bean.getMore().getLink();
                    if (!StringUtils.isEmpty(link) && !link.equals("http://") && !link.equals("https://")) {
                        locationToWebView(link);
                    }
                }
            });
            // Each store row receives preferredHeight, which is a fifth of the width left after
            // the dp margins.
            MallPreferredAdapter adapter = new MallPreferredAdapter(bean.getStore(),mContext, preferredHeight);
            lv_shop.setAdapter(adapter);
            txt_more_shop.setText(bean.getMore().getText());
        } else {
            ll_shop_select.setVisibility(GONE);
        }
    }

    public void locationToWebView(String url){
        // The link is handed over as the "url" extra, and DisplayActivity is expected to read it
        // under that key.
        mContext.startActivity(new Intent(mContext, DisplayActivity.class).putExtra("url", url));
    }

    public void onResume(long time){
        // time is in seconds and CountdownView.start takes milliseconds, so 90 becomes 90000.
        long timeLong = time*1000;
        // count_view is null once the bindings have been cleared, and in that case the call does
        // nothing.
        if(count_view != null){
            // A zero or negative time hides the timer row instead of starting a countdown.
            if(timeLong > 0){
                ll_timing_box.setVisibility(VISIBLE);
                count_view.start(timeLong);
            } else {
                ll_timing_box.setVisibility(GONE);
            }
        }
    }

    public void onDestory(){
        // The bound view fields are null after this, and a second call throws because the Unbinder
        // refuses to clear twice.
        unbinder.unbind();
    }
}
