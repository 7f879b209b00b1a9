/*
 * Binds LooseChangeActivity's price text and sends clicks on its charge button to onClick, through
 * a debouncing listener that ignores rapid repeat taps. unbind nulls the price field, removes the
 * listener and throws if called a second time.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class LooseChangeActivity_ViewBinding implements Unbinder {
  private LooseChangeActivity target;

  private View view2131361949;

  public LooseChangeActivity_ViewBinding(LooseChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LooseChangeActivity_ViewBinding(final LooseChangeActivity target, View source) {
    this.target = target;

    View view;
    target.ac_loose_change_price = Utils.findRequiredViewAsType(source, R.id.ac_loose_change_price, "field 'ac_loose_change_price'", TextView.class);
    // The clickable view is kept in a field only so that unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.ac_loose_charge, "method 'onClick'");
    view2131361949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LooseChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_loose_change_price = null;

    view2131361949.setOnClickListener(null);
    view2131361949 = null;
  }
}
