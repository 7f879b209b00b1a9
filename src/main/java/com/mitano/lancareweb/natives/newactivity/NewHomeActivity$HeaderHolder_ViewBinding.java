/*
 * Fills the fifteen view fields of NewHomeActivity.HeaderHolder from the inflated home header and
 * clears them again on unbind. The constructor looks up each id under the given source view and
 * casts it to the field's declared type. It throws if an id is missing or a view has another type,
 * so the header layout must contain all fifteen. hm_img1 must be a CircularImage, while the other
 * three icons are plain ImageViews. No listeners are attached, so unbind only nulls the fields and
 * marks the binding cleared, and a second call throws.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;

public class NewHomeActivity$HeaderHolder_ViewBinding implements Unbinder {
  private NewHomeActivity.HeaderHolder target;

  /**
   * Reached through ButterKnife.bind in the HeaderHolder constructor, with the header view as the
   * source.
   */
  public NewHomeActivity$HeaderHolder_ViewBinding(NewHomeActivity.HeaderHolder target,
      View source) {
    this.target = target;

    // The pager and its indicator row come first; the lines after bind an icon and two text lines
    // for each of the four tabs.
    target.hm_viewpager = Utils.findRequiredViewAsType(source, R.id.hm_viewpager, "field 'hm_viewpager'", ViewPager.class);
    target.hm_viewpager_tag = Utils.findRequiredViewAsType(source, R.id.hm_viewpager_tag, "field 'hm_viewpager_tag'", LinearLayout.class);
    target.hm_img1_bg = Utils.findRequiredViewAsType(source, R.id.hm_img1_bg, "field 'hm_img1_bg'", RelativeLayout.class);
    target.hm_img1 = Utils.findRequiredViewAsType(source, R.id.hm_img1, "field 'hm_img1'", CircularImage.class);
    target.hm_tab1_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab1_text1, "field 'hm_tab1_text1'", TextView.class);
    target.hm_tab1_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab1_text2, "field 'hm_tab1_text2'", TextView.class);
    target.hm_img2 = Utils.findRequiredViewAsType(source, R.id.hm_img2, "field 'hm_img2'", ImageView.class);
    target.hm_tab2_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab2_text1, "field 'hm_tab2_text1'", TextView.class);
    target.hm_tab2_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab2_text2, "field 'hm_tab2_text2'", TextView.class);
    target.hm_img3 = Utils.findRequiredViewAsType(source, R.id.hm_img3, "field 'hm_img3'", ImageView.class);
    target.hm_tab3_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab3_text1, "field 'hm_tab3_text1'", TextView.class);
    target.hm_tab3_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab3_text2, "field 'hm_tab3_text2'", TextView.class);
    target.hm_img4 = Utils.findRequiredViewAsType(source, R.id.hm_img4, "field 'hm_img4'", ImageView.class);
    target.hm_tab4_text1 = Utils.findRequiredViewAsType(source, R.id.hm_tab4_text1, "field 'hm_tab4_text1'", TextView.class);
    target.hm_tab4_text2 = Utils.findRequiredViewAsType(source, R.id.hm_tab4_text2, "field 'hm_tab4_text2'", TextView.class);
  }

  @Override
  public void unbind() {
    NewHomeActivity.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.hm_viewpager = null;
    target.hm_viewpager_tag = null;
    target.hm_img1_bg = null;
    target.hm_img1 = null;
    target.hm_tab1_text1 = null;
    target.hm_tab1_text2 = null;
    target.hm_img2 = null;
    target.hm_tab2_text1 = null;
    target.hm_tab2_text2 = null;
    target.hm_img3 = null;
    target.hm_tab3_text1 = null;
    target.hm_tab3_text2 = null;
    target.hm_img4 = null;
    target.hm_tab4_text1 = null;
    target.hm_tab4_text2 = null;
  }
}
