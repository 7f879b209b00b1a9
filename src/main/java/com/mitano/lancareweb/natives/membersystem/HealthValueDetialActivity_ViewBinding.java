/*
 * Attaches the health detail screen's list and no-data views to a HealthValueDetialActivity and
 * sends clicks on the no-data area and the back view to its onClick. It keeps both clicked views
 * so unbind can remove their listeners. unbind nulls the two fields, which the activity's
 * callbacks check for, and throws if it is called a second time.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HealthValueDetialActivity_ViewBinding implements Unbinder {
  private HealthValueDetialActivity target;

  private View view7f0a0794;

  private View view7f0a01d3;

  public HealthValueDetialActivity_ViewBinding(HealthValueDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HealthValueDetialActivity_ViewBinding(final HealthValueDetialActivity target,
      View source) {
    this.target = target;

    View view;
    target.healthList = Utils.findRequiredViewAsType(source, R.id.health_list, "field 'healthList'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.ll_no_data, "field 'noDataLayout' and method 'onClick'");
    target.noDataLayout = Utils.castView(view, R.id.ll_no_data, "field 'noDataLayout'", RelativeLayout.class);
    view7f0a0794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is only looked up to get a click listener; no field receives it, so unbind
    // only clears its listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0a01d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HealthValueDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthList = null;
    target.noDataLayout = null;

    view7f0a0794.setOnClickListener(null);
    view7f0a0794 = null;
    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;
  }
}
