/*
 * Binds AddDeviceSucessActivity's button and name text to the activity's fields, and sends taps on
 * the button to the activity's onClick. unbind reverses this: it nulls both fields and removes the
 * listener. A second unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AddDeviceSucessActivity_ViewBinding implements Unbinder {
  private AddDeviceSucessActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the button.
   */
  private View view2131362342;

  public AddDeviceSucessActivity_ViewBinding(AddDeviceSucessActivity target) {
    // Looks views up under the window's decor view, so setContentView must already have run on the
    // target.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceSucessActivity_ViewBinding(final AddDeviceSucessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_go_main, "field 'btn_go_main' and method 'onClick'");
    target.btn_go_main = Utils.castView(view, R.id.btn_go_main, "field 'btn_go_main'", Button.class);
    view2131362342 = view;
    // The debouncing listener suppresses rapid repeated taps before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_device_name = Utils.findRequiredViewAsType(source, R.id.txt_device_name, "field 'txt_device_name'", TextView.class);
  }

  @Override
  public void unbind() {
    AddDeviceSucessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_go_main = null;
    target.txt_device_name = null;

    view2131362342.setOnClickListener(null);
    view2131362342 = null;
  }
}
