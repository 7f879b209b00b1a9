/*
 * Assigns each annotated field of the activity by looking up its id under a root view, and
 * attaches click listeners to btn_scale and rl_report. Each lookup throws an exception naming the
 * field if the view is missing or has a different type. unbind reverses the binding by nulling the
 * fields and removing the listeners, and it may succeed only once.
 */
package com.mitano.lancareweb.natives.health.melnovel;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.DashboardView;
import com.mitano.lancareweb.widget.MineTextView;

/**
 * Binds the annotated fields of MelnovelMainActivity to views in its layout and routes clicks on
 * btn_scale and rl_report to its onClick.
 */
public class MelnovelMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live. unbind sets it to null and uses that to detect a second
   * call.
   */
  private MelnovelMainActivity target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View btnScaleView;

  private View rlReportView;

  public MelnovelMainActivity_ViewBinding(MelnovelMainActivity target) {
    // Uses the window's decor view as the root, so the activity must have called setContentView
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public MelnovelMainActivity_ViewBinding(final MelnovelMainActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_scale, "field 'btn_scale' and method 'onClick'");
    target.btn_scale = Utils.castView(view, R.id.btn_scale, "field 'btn_scale'", Button.class);
    btnScaleView = view;
    // The debouncing listener drops repeat clicks until the main thread re-enables it, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.d_view = Utils.findRequiredViewAsType(source, R.id.d_view, "field 'd_view'", DashboardView.class);
    target.txt_weight = Utils.findRequiredViewAsType(source, R.id.txt_weight, "field 'txt_weight'", MineTextView.class);
    target.txt_weight_result = Utils.findRequiredViewAsType(source, R.id.txt_weight_result, "field 'txt_weight_result'", TextView.class);
    target.txt_unit = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'txt_unit'", MineTextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", MineTextView.class);
    target.txt_one_title = Utils.findRequiredViewAsType(source, R.id.txt_one_title, "field 'txt_one_title'", MineTextView.class);
    target.txt_two_title = Utils.findRequiredViewAsType(source, R.id.txt_two_title, "field 'txt_two_title'", MineTextView.class);
    target.txt_three_title = Utils.findRequiredViewAsType(source, R.id.txt_three_title, "field 'txt_three_title'", MineTextView.class);
    target.txt_one_value = Utils.findRequiredViewAsType(source, R.id.txt_one_value, "field 'txt_one_value'", MineTextView.class);
    target.txt_two_value = Utils.findRequiredViewAsType(source, R.id.txt_two_value, "field 'txt_two_value'", MineTextView.class);
    target.txt_three_value = Utils.findRequiredViewAsType(source, R.id.txt_three_value, "field 'txt_three_value'", MineTextView.class);
    target.txt_three_unit = Utils.findRequiredViewAsType(source, R.id.txt_three_unit, "field 'txt_three_unit'", MineTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_report, "field 'rl_report' and method 'onClick'");
    target.rl_report = Utils.castView(view, R.id.rl_report, "field 'rl_report'", RelativeLayout.class);
    rlReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MelnovelMainActivity target = this.target;
    // A second call to unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_scale = null;
    target.d_view = null;
    target.txt_weight = null;
    target.txt_weight_result = null;
    target.txt_unit = null;
    target.txt_date = null;
    target.txt_one_title = null;
    target.txt_two_title = null;
    target.txt_three_title = null;
    target.txt_one_value = null;
    target.txt_two_value = null;
    target.txt_three_value = null;
    target.txt_three_unit = null;
    target.rl_report = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    btnScaleView.setOnClickListener(null);
    btnScaleView = null;
    rlReportView.setOnClickListener(null);
    rlReportView = null;
  }
}
