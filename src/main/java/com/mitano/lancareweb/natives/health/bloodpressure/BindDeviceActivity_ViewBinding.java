/*
 * Binds the activity's bind button: it finds the view by id, casts it to RoundButton, stores it in
 * the activity's btn_bind field and routes its clicks, debounced, to the activity's onClick(View).
 * unbind() reverses both steps.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

import net.csdn.roundview.RoundButton;

public class BindDeviceActivity_ViewBinding implements Unbinder {
  private BindDeviceActivity target;

  /**
   * Kept separately so unbind() can detach the click listener after the activity's field has been
   * cleared.
   */
  private View btnBindView;

  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    // With only an activity given, the views are searched in its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClick'");
    target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", RoundButton.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_bind = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
  }
}
