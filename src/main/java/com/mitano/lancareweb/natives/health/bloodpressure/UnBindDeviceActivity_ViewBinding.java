/*
 * Binds the unbind button of UnBindDeviceActivity to its field and routes its clicks to onClick
 * through a debouncing listener. unbind clears the field and the listener, and it throws if called
 * twice.
 */
package com.mitano.lancareweb.natives.health.bloodpressure;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class UnBindDeviceActivity_ViewBinding implements Unbinder {
  private UnBindDeviceActivity target;

  private View btnUnbindView;

  public UnBindDeviceActivity_ViewBinding(UnBindDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnBindDeviceActivity_ViewBinding(UnBindDeviceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_unbind, "field 'btn_unbind' and method 'onClick'");
    target.btn_unbind = Utils.castView(view, R.id.btn_unbind, "field 'btn_unbind'", Button.class);
    // The view is kept here so unbind can still remove the listener after the activity's field is
    // nulled.
    btnUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnBindDeviceActivity target = this.target;
    // The null target marks an earlier unbind, so a repeat call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_unbind = null;

    btnUnbindView.setOnClickListener(null);
    btnUnbindView = null;
  }
}
