/*
 * Binds the views of QRCodeReceivedActivity. It finds three views under a source view, stores them
 * in the activity's fields, and sends clicks on the price button and the records button to the
 * activity's onClick. unbind reverses both steps. The two clickable views are kept in fields so
 * that unbind can remove their listeners.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class QRCodeReceivedActivity_ViewBinding implements Unbinder {
  private QRCodeReceivedActivity target;

  private View view7f0a0107;

  private View view7f0a0063;

  /**
   * Searches from the window's decor view, so setContentView must have run first.
   */
  public QRCodeReceivedActivity_ViewBinding(QRCodeReceivedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRCodeReceivedActivity_ViewBinding(final QRCodeReceivedActivity target, View source) {
    this.target = target;

    View view;
    // The price button is found once and then cast, because it is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.ac_setting_price, "field 'ac_setting_price' and method 'onClick'");
    target.ac_setting_price = Utils.castView(view, R.id.ac_setting_price, "field 'ac_setting_price'", TextView.class);
    view7f0a0107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_qr_code_price = Utils.findRequiredViewAsType(source, R.id.ac_qr_code_price, "field 'ac_qr_code_price'", TextView.class);
    target.payment_code_image = Utils.findRequiredViewAsType(source, R.id.payment_code_image, "field 'payment_code_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ac_check_received, "method 'onClick'");
    view7f0a0063 = view;
    // ac_check_received gets a listener only and is never stored in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QRCodeReceivedActivity target = this.target;
    // A second call to unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_setting_price = null;
    target.ac_qr_code_price = null;
    target.payment_code_image = null;

    view7f0a0107.setOnClickListener(null);
    view7f0a0107 = null;
    view7f0a0063.setOnClickListener(null);
    view7f0a0063 = null;
  }
}
