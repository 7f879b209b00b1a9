/*
 * Binds a PaymentResultDialog's three text fields and its confirm button to views found under a
 * root view, and sends button clicks to the dialog's onClick; unbind undoes all of it. The
 * listener is a DebouncingOnClickListener, so rapid repeated taps are filtered before they reach
 * onClick.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PaymentResultDialog_ViewBinding implements Unbinder {
  private PaymentResultDialog target;

  /**
   * Kept so unbind can detach the click listener from the confirm button.
   */
  private View view7f0a03b7;

  public PaymentResultDialog_ViewBinding(PaymentResultDialog target) {
    // With no explicit root, views are looked up under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentResultDialog_ViewBinding(final PaymentResultDialog target, View source) {
    this.target = target;

    View view;
    target.dialog_title_text = Utils.findRequiredViewAsType(source, R.id.dialog_title_text, "field 'dialog_title_text'", TextView.class);
    target.dialog_content_info = Utils.findRequiredViewAsType(source, R.id.dialog_content_info, "field 'dialog_content_info'", TextView.class);
    target.dialog_price = Utils.findRequiredViewAsType(source, R.id.dialog_price, "field 'dialog_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "method 'onClick'");
    view7f0a03b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentResultDialog target = this.target;
    // A second unbind call fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_title_text = null;
    target.dialog_content_info = null;
    target.dialog_price = null;

    view7f0a03b7.setOnClickListener(null);
    view7f0a03b7 = null;
  }
}
