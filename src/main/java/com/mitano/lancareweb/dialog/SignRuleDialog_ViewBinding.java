/*
 * Wires SignRuleDialog's annotated fields and its close-button click to views found in the dialog.
 * The constructor looks up each required view by id under a source view, casts it to the field's
 * type, stores it on the target and hooks the close button to the target's onViewClicked. unbind
 * reverses this once, clearing the stored fields and the click listener so neither side keeps the
 * other.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SignRuleDialog_ViewBinding implements Unbinder {
  private SignRuleDialog target;

  /**
   * Holds the close button only so unbind can detach the listener set on it.
   */
  private View view2131364752;

  public SignRuleDialog_ViewBinding(SignRuleDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SignRuleDialog_ViewBinding(final SignRuleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another class. A layout edit that drops an id fails here instead of later
    // with a null.
    target.signRuleTopLayout = Utils.findRequiredViewAsType(source, R.id.sign_rule_top_layout, "field 'signRuleTopLayout'", LinearLayout.class);
    target.signRuleContentLayout = Utils.findRequiredViewAsType(source, R.id.sign_rule_content_layout, "field 'signRuleContentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_rule_dialog_close_btn, "field 'signRuleDialogCloseBtn' and method 'onViewClicked'");
    target.signRuleDialogCloseBtn = Utils.castView(view, R.id.sign_rule_dialog_close_btn, "field 'signRuleDialogCloseBtn'", ImageView.class);
    view2131364752 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.dialogSignRuleContent3 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content3, "field 'dialogSignRuleContent3'", TextView.class);
    target.dialogSignRuleContent4 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content4, "field 'dialogSignRuleContent4'", TextView.class);
    target.dialogSignRuleContent5 = Utils.findRequiredViewAsType(source, R.id.dialog_sign_rule_content5, "field 'dialogSignRuleContent5'", TextView.class);
  }

  @Override
  public void unbind() {
    SignRuleDialog target = this.target;
    // Because target is cleared first, a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signRuleTopLayout = null;
    target.signRuleContentLayout = null;
    target.signRuleDialogCloseBtn = null;
    target.dialogSignRuleContent3 = null;
    target.dialogSignRuleContent4 = null;
    target.dialogSignRuleContent5 = null;

    view2131364752.setOnClickListener(null);
    view2131364752 = null;
  }
}
