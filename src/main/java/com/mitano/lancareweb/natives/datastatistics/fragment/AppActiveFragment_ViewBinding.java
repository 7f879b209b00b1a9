/*
 * Binds six views of the app activity layout into AppActiveFragment's fields and forwards clicks
 * on the down arrow to its onClick. unbind clears those fields and detaches that listener, and it
 * throws if called a second time.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AppActiveFragment_ViewBinding implements Unbinder {
  private AppActiveFragment target;

  private View downView;

  /**
   * Every lookup is required, so source must contain all six ids or ButterKnife throws an
   * exception naming the field.
   */
  public AppActiveFragment_ViewBinding(final AppActiveFragment target, View source) {
    this.target = target;

    View view;
    target.appActiveCount = Utils.findRequiredViewAsType(source, R.id.app_active_count, "field 'appActiveCount'", TextView.class);
    target.appActiveInfo = Utils.findRequiredViewAsType(source, R.id.app_active_info, "field 'appActiveInfo'", MineListView.class);
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'onClick'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageView.class);
    // The down arrow is the only view with a listener, so it is the single view kept here for
    // unbind to detach.
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appActiveLr = Utils.findRequiredViewAsType(source, R.id.app_active_lr, "field 'appActiveLr'", RelativeLayout.class);
    target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
  }

  @Override
  public void unbind() {
    AppActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.appActiveCount = null;
    target.appActiveInfo = null;
    target.down = null;
    target.appActiveLr = null;
    target.pullRefreshScrollview = null;
    target.nodata = null;

    downView.setOnClickListener(null);
    downView = null;
  }
}
