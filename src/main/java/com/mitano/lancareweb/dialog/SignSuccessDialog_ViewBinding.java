/*
 * Connects SignSuccessDialog's annotated fields and its close-button click to the views of the
 * dialog. The constructor finds each of the ten views by id under a source view, checks and casts
 * its class, writes it into the target's fields and routes the close button's clicks to
 * onViewClicked. unbind undoes all of it once, clearing the fields and the listener.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SignSuccessDialog_ViewBinding implements Unbinder {
  private SignSuccessDialog target;

  /**
   * Holds the close button so unbind can remove its listener after the target's field is cleared.
   */
  private View view2131364764;

  public SignSuccessDialog_ViewBinding(SignSuccessDialog target) {
    // Uses the dialog window's decor view as the search root; the dialog's content must already be
    // set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public SignSuccessDialog_ViewBinding(final SignSuccessDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException with the quoted field description if the
    // id is missing or the view is not of the expected class.
    target.signSuccessBgLight = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_light, "field 'signSuccessBgLight'", ImageView.class);
    target.signSuccessBgCircle = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_circle, "field 'signSuccessBgCircle'", ImageView.class);
    target.signSuccessBgCoin = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_coin, "field 'signSuccessBgCoin'", ImageView.class);
    target.signSuccessBgStar = Utils.findRequiredViewAsType(source, R.id.sign_success_bg_star, "field 'signSuccessBgStar'", ImageView.class);
    target.signSuccessAmountTv = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_tv, "field 'signSuccessAmountTv'", TextView.class);
    target.signSuccessAmountAdd1 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_add1, "field 'signSuccessAmountAdd1'", ImageView.class);
    target.signSuccessAmountExtraTv1 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_extra_tv1, "field 'signSuccessAmountExtraTv1'", TextView.class);
    target.signSuccessAmountAdd2 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_add2, "field 'signSuccessAmountAdd2'", ImageView.class);
    target.signSuccessAmountExtraTv2 = Utils.findRequiredViewAsType(source, R.id.sign_success_amount_extra_tv2, "field 'signSuccessAmountExtraTv2'", TextView.class);
    // The close button is looked up once and serves both as the field value and as the click
    // source, so the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.sign_success_close_btn, "field 'signSuccessCloseBtn' and method 'onViewClicked'");
    target.signSuccessCloseBtn = Utils.castView(view, R.id.sign_success_close_btn, "field 'signSuccessCloseBtn'", TextView.class);
    view2131364764 = view;
    // Debounced so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignSuccessDialog target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signSuccessBgLight = null;
    target.signSuccessBgCircle = null;
    target.signSuccessBgCoin = null;
    target.signSuccessBgStar = null;
    target.signSuccessAmountTv = null;
    target.signSuccessAmountAdd1 = null;
    target.signSuccessAmountExtraTv1 = null;
    target.signSuccessAmountAdd2 = null;
    target.signSuccessAmountExtraTv2 = null;
    target.signSuccessCloseBtn = null;

    // Removing the listener drops the anonymous listener's reference to the target dialog.
    view2131364764.setOnClickListener(null);
    view2131364764 = null;
  }
}
