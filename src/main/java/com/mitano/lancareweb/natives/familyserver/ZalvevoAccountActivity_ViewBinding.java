/*
 * Routes taps on the back, confirm and cancle views of ZalvevoAccountActivity to its onClick and
 * keeps each view so unbind can detach its listener. No fields of the activity are bound, so
 * unbind only clears listeners. Calling unbind a second time throws.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ZalvevoAccountActivity_ViewBinding implements Unbinder {
  private ZalvevoAccountActivity target;

  private View view2131362259;

  private View view2131362579;

  private View view2131362453;

  public ZalvevoAccountActivity_ViewBinding(ZalvevoAccountActivity target) {
    // Without a given root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ZalvevoAccountActivity_ViewBinding(final ZalvevoAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error if the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131362259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131362579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onClick'");
    view2131362453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZalvevoAccountActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Detaching the listeners drops their references to the activity.
    view2131362259.setOnClickListener(null);
    view2131362259 = null;
    view2131362579.setOnClickListener(null);
    view2131362579 = null;
    view2131362453.setOnClickListener(null);
    view2131362453 = null;
  }
}
