/*
 * Binds FamilySpaceActivity's view pager, dot row, settings box and cover fields to views in its
 * layout, and sends taps on settings, back and close to its onClick; unbind undoes both. Each
 * lookup throws if its id is missing, so the layout must contain all seven ids. Clickable views
 * are kept privately so their listeners can be removed even where the activity has no field for
 * them.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CustomViewPager;

public class FamilySpaceActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second call throws.
   */
  private FamilySpaceActivity target;

  private View llSettingBoxView;

  private View backView;

  private View closeView;

  public FamilySpaceActivity_ViewBinding(FamilySpaceActivity target) {
    // Searches the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FamilySpaceActivity_ViewBinding(final FamilySpaceActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.dotBoxBottom = Utils.findRequiredViewAsType(source, R.id.dot_box_bottom, "field 'dotBoxBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_setting_box, "field 'll_setting_box' and method 'onClick'");
    target.ll_setting_box = Utils.castView(view, R.id.ll_setting_box, "field 'll_setting_box'", LinearLayout.class);
    llSettingBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", LinearLayout.class);
    // back and close get listeners but no activity fields, so unbind only clears their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FamilySpaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.dotBoxBottom = null;
    target.ll_setting_box = null;
    target.rl_cover = null;

    // Removing the listeners drops the reference to the activity that each anonymous listener
    // captured.
    llSettingBoxView.setOnClickListener(null);
    llSettingBoxView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
