/*
 * Binds the views of PaymentReceivedActivity. The constructor finds four views under a source
 * view, stores them in the activity's fields, and sends clicks on two of those views to the
 * activity's onClick. unbind reverses both steps. The two clickable views are also kept in fields
 * here so that unbind can remove their listeners.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class PaymentReceivedActivity_ViewBinding implements Unbinder {
  private PaymentReceivedActivity target;

  private View view7f0a010e;

  private View view7f0a00e8;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public PaymentReceivedActivity_ViewBinding(PaymentReceivedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentReceivedActivity_ViewBinding(final PaymentReceivedActivity target, View source) {
    this.target = target;

    View view;
    target.ac_img_bar_code = Utils.findRequiredViewAsType(source, R.id.ac_img_bar_code, "field 'ac_img_bar_code'", ImageView.class);
    target.ac_img_qr_code = Utils.findRequiredViewAsType(source, R.id.ac_img_qr_code, "field 'ac_img_qr_code'", ImageView.class);
    // This view fills a field and also takes a click listener, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.ac_to_payment, "field 'ac_to_payment' and method 'onClick'");
    target.ac_to_payment = Utils.castView(view, R.id.ac_to_payment, "field 'ac_to_payment'", TextView.class);
    view7f0a010e = view;
    // Each click is passed on with the view itself, so the activity's single onClick can tell the
    // two views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_receiver_balance = Utils.findRequiredViewAsType(source, R.id.ac_receiver_balance, "field 'ac_receiver_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_qr_code_received, "method 'onClick'");
    view7f0a00e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentReceivedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.ac_img_bar_code = null;
    target.ac_img_qr_code = null;
    target.ac_to_payment = null;
    target.ac_receiver_balance = null;

    view7f0a010e.setOnClickListener(null);
    view7f0a010e = null;
    view7f0a00e8.setOnClickListener(null);
    view7f0a00e8 = null;
  }
}
