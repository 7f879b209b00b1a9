/*
 * ButterKnife binding that looks up eleven views in a preferred-shop row and assigns them to the
 * matching MallPreferredAdapter.ViewHolder fields. unbind nulls every field and the stored target.
 * A second unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MyGrideView;

public class MallPreferredAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallPreferredAdapter.ViewHolder target;

  public MallPreferredAdapter$ViewHolder_ViewBinding(MallPreferredAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, naming the field in
    // the message.
    target.img_mall = Utils.findRequiredViewAsType(source, R.id.img_mall, "field 'img_mall'", ImageView.class);
    target.gv_mall_pic = Utils.findRequiredViewAsType(source, R.id.gv_mall_pic, "field 'gv_mall_pic'", MyGrideView.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.hs_box = Utils.findRequiredViewAsType(source, R.id.hs_box, "field 'hs_box'", HorizontalScrollView.class);
    target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", LinearLayout.class);
    target.txt_store_name = Utils.findRequiredViewAsType(source, R.id.txt_store_name, "field 'txt_store_name'", TextView.class);
    target.txt_store_score = Utils.findRequiredViewAsType(source, R.id.txt_store_score, "field 'txt_store_score'", TextView.class);
    target.txt_sales = Utils.findRequiredViewAsType(source, R.id.txt_sales, "field 'txt_sales'", TextView.class);
    target.txt_line = Utils.findRequiredViewAsType(source, R.id.txt_line, "field 'txt_line'", TextView.class);
    target.rl_image_box = Utils.findRequiredViewAsType(source, R.id.rl_image_box, "field 'rl_image_box'", RelativeLayout.class);
    target.ll_item_box = Utils.findRequiredViewAsType(source, R.id.ll_item_box, "field 'll_item_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first so the field can be cleared before the views are, and
    // a later call sees null and throws.
    MallPreferredAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the holder stop holding the row's views.
    target.img_mall = null;
    target.gv_mall_pic = null;
    target.ll_more = null;
    target.hs_box = null;
    target.ll_box = null;
    target.txt_store_name = null;
    target.txt_store_score = null;
    target.txt_sales = null;
    target.txt_line = null;
    target.rl_image_box = null;
    target.ll_item_box = null;
  }
}
