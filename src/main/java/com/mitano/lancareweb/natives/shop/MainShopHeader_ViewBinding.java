/*
 * Looks up each widget of a MainShopHeader by resource id and stores it in the matching field of
 * that header, then later clears those fields again. The constructors do every lookup at once, so
 * the header's fields are usable only after construction finishes. unbind reverses the lookups and
 * may run only once. The held target reference is the only state the two methods share, and unbind
 * nulls it to mark the bindings as cleared. Every field set in the constructor is nulled in
 * unbind, so a field added to one must be added to the other.
 */
package com.mitano.lancareweb.natives.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MyGrideView;
import com.stx.xhb.xbanner.XBanner;
import com.yhy.gvp.widget.GridViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Implements Butterknife's Unbinder so the owner can keep this object and call unbind when the
 * header's views are no longer needed.
 */
public class MainShopHeader_ViewBinding implements Unbinder {
  /**
   * The header whose fields are filled; it is null after unbind, which is how a second unbind call
   * is detected.
   */
  private MainShopHeader target;

  /**
   * Uses the header itself as the view to search, which compiles only because MainShopHeader is a
   * View. Its own hierarchy must already contain every id below.
   */
  public MainShopHeader_ViewBinding(MainShopHeader target) {
    this(target, target);
  }

  /**
   * Each findRequiredViewAsType call finds the id inside source and casts it to the given class.
   * If the view is missing, it throws an IllegalStateException that quotes the field description,
   * so a layout lacking any one id fails here rather than later with a null field.
   */
  public MainShopHeader_ViewBinding(MainShopHeader target, View source) {
    this.target = target;

    target.top_banner =Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'top_banner'", XBanner.class);
    target.hot_banner =Utils.findRequiredViewAsType(source, R.id.hot_banner, "field 'hot_banner'", XBanner.class);

    // Lookup order carries no meaning, since each call reads only source and writes only its own
    // field.
    target.grid_viewpager = Utils.findRequiredViewAsType(source, R.id.grid_viewpager, "field 'grid_viewpager'", GridViewPager.class);
    target.indicator_container =  Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicator_container'", MagicIndicator.class);

    target.txt_hot_name = Utils.findRequiredViewAsType(source, R.id.txt_hot_name, "field 'txt_hot_name'", TextView.class);
    target.txt_hot_price =  Utils.findRequiredViewAsType(source, R.id.txt_hot_price, "field 'txt_hot_price'", TextView.class);
    target.txt_hot_sale =Utils.findRequiredViewAsType(source, R.id.txt_hot_sale, "field 'txt_hot_sale'", TextView.class);

    target.txt_store_name = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txt_store_name'", TextView.class);
    target.btn_go_store =Utils.findRequiredViewAsType(source, R.id.btn_go_store, "field 'btn_go_store'", Button.class);

    target.txt_hour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txt_hour'", TextView.class);
    target.txt_minute =Utils.findRequiredViewAsType(source, R.id.txt_minute, "field 'txt_minute'", TextView.class);
    target.txt_second =Utils.findRequiredViewAsType(source, R.id.txt_second, "field 'txt_second'", TextView.class);

    target.imge_shop_big = Utils.findRequiredViewAsType(source, R.id.imge_shop_big, "field 'imge_shop_big'", ImageView.class);

    target.gv_recommend_Image = Utils.findRequiredViewAsType(source, R.id.gv_recommend_Image, "field 'gv_recommend_Image'", MyGrideView.class);
    target.gv_new_products = Utils.findRequiredViewAsType(source, R.id.gv_new_products, "field 'gv_new_products'", MyGrideView.class);
    target.gv_flash_sale =  Utils.findRequiredViewAsType(source, R.id.gv_flash_sale, "field 'gv_flash_sale'", MyGrideView.class);

    target.count_view = Utils.findRequiredViewAsType(source, R.id.count_view, "field 'count_view'", CountdownView.class);

    target.ll_new_goods =Utils.findRequiredViewAsType(source, R.id.ll_new_goods, "field 'll_new_goods'", LinearLayout.class);
    target.ll_seckill =Utils.findRequiredViewAsType(source, R.id.ll_seckill, "field 'll_seckill'", LinearLayout.class);
    target.ll_new_goods_more =Utils.findRequiredViewAsType(source, R.id.ll_new_goods_more, "field 'll_new_goods_more'", LinearLayout.class);
    target.ll_seckill_more =Utils.findRequiredViewAsType(source, R.id.ll_seckill_more, "field 'll_seckill_more'", LinearLayout.class);
    target.txt_goods_more =Utils.findRequiredViewAsType(source, R.id.txt_goods_more, "field 'txt_goods_more'", TextView.class);
    target.txt_seckill_more =Utils.findRequiredViewAsType(source, R.id.txt_seckill_more, "field 'txt_seckill_more'", TextView.class);
    target.ll_timing_box =Utils.findRequiredViewAsType(source, R.id.ll_timing_box, "field 'll_timing_box'", LinearLayout.class);
    target.txt_more_shop =Utils.findRequiredViewAsType(source, R.id.txt_more_shop, "field 'txt_more_shop'", TextView.class);
    target.ll_more_shop =Utils.findRequiredViewAsType(source, R.id.ll_more_shop, "field 'll_more_shop'", LinearLayout.class);
    target.ll_shop_select =Utils.findRequiredViewAsType(source, R.id.ll_shop_select, "field 'll_shop_select'", LinearLayout.class);
    target.lv_shop =Utils.findRequiredViewAsType(source, R.id.lv_shop, "field 'lv_shop'", MineListView.class);
    target.ll_menu =Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
  }

  /**
   * Drops every view reference the header holds so the views can be released. The header must not
   * use these fields afterwards.
   */
  @Override
  public void unbind() {
    MainShopHeader target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding holds no reference to the header once unbind returns.
    this.target = null;

    target.top_banner = null;
    target.hot_banner = null;

    target.grid_viewpager = null;
    target.indicator_container = null;

    target.txt_hot_name = null;
    target.txt_hot_price = null;
    target.txt_hot_sale = null;

    target.txt_store_name = null;
    target.btn_go_store = null;

    target.txt_hour =null;
    target.txt_minute = null;
    target.txt_second = null;

    target.imge_shop_big = null;

    target.gv_recommend_Image = null;
    target.gv_new_products = null;
    target.gv_flash_sale =null;
    target.count_view = null;

    target.ll_new_goods = null;
    target.ll_seckill = null;
    target.ll_new_goods_more =null;
    target.ll_seckill_more = null;
    target.txt_goods_more = null;
    target.txt_seckill_more = null;
    target.ll_timing_box =null;
    target.txt_more_shop = null;
    target.ll_more_shop = null;
    target.ll_shop_select =null;
    target.lv_shop = null;
    target.ll_menu = null;
  }
}
