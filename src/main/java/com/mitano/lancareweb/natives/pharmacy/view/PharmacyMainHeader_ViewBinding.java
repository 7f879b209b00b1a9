/*
 * Assigns PharmacyMainHeader's six bound fields from views under a source view and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which throws if the id is missing or the view
 * has another type. No click handlers are wired, so unbind only nulls the fields.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.sivin.Banner;

public class PharmacyMainHeader_ViewBinding implements Unbinder {
  private PharmacyMainHeader target;

  public PharmacyMainHeader_ViewBinding(PharmacyMainHeader target) {
    // The header is its own source because it inflates its layout into itself.
    this(target, target);
  }

  public PharmacyMainHeader_ViewBinding(PharmacyMainHeader target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rushBuyList = Utils.findRequiredViewAsType(source, R.id.rush_buy_list, "field 'rushBuyList'", RecyclerView.class);
    target.activityInfo = Utils.findRequiredViewAsType(source, R.id.activity_info, "field 'activityInfo'", TextView.class);
    target.departViewPager = Utils.findRequiredViewAsType(source, R.id.depart_viewpager, "field 'departViewPager'", ViewPager.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    target.rushBuyRr = Utils.findRequiredViewAsType(source, R.id.rush_buy_rr, "field 'rushBuyRr'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PharmacyMainHeader target = this.target;
    // A second unbind throws; PharmacyMainHeader.onDestory reaches this through its stored
    // Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.rushBuyList = null;
    target.activityInfo = null;
    target.departViewPager = null;
    target.noticeLayout = null;
    target.rushBuyRr = null;
  }
}
