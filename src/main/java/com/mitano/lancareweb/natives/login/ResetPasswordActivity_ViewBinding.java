/*
 * Binds the reset-password screen's views into the fields of a ResetPasswordActivity and sends
 * clicks on three of them to its onClick, and unbind undoes all of it. The constructor looks up
 * each required view under the given root view and casts it where a specific type is needed. It
 * keeps the three clickable views in the view7f0a fields so unbind can detach their listeners
 * later. unbind works once per instance: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view7f0a00fc;

  private View view7f0a010d;

  private View view7f0a00f9;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the activity window's decor view as the lookup root, so every id below is searched
    // across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", TitleLayout.class);
    target.ac_reset_pwd_account = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_account, "field 'ac_reset_pwd_account'", EditPhoneNumView.class);
    target.ac_reset_pwd_auth = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_auth, "field 'ac_reset_pwd_auth'", EditText.class);
    target.ac_reset_new_pwd = Utils.findRequiredViewAsType(source, R.id.ac_reset_new_pwd, "field 'ac_reset_new_pwd'", EditText.class);
    // findRequiredView is used here instead of the typed variant because this view both fills a
    // field and gets a click listener; castView then checks its type, and the description names
    // both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth' and method 'onClick'");
    target.ac_reset_send_auth = Utils.castView(view, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth'", TextView.class);
    // Kept so unbind can clear this listener, because the local view variable is reused for the
    // next lookup.
    view7f0a00fc = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick; all three
    // clickable views share target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible' and method 'onClick'");
    // Assigned as a plain View with no cast, so the field's declared type has to accept a View.
    target.ac_switch_pwd_visible = view;
    view7f0a010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_reset_pwd, "field 'ac_reset_pwd' and method 'onClick'");
    target.ac_reset_pwd = view;
    view7f0a00f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_mobile_box = Utils.findRequiredViewAsType(source, R.id.ll_mobile_box, "field 'll_mobile_box'", LinearLayout.class);
    target.ll_idcard_box = Utils.findRequiredViewAsType(source, R.id.ll_idcard_box, "field 'll_idcard_box'", LinearLayout.class);
    target.btn_mobile = Utils.findRequiredViewAsType(source, R.id.btn_mobile, "field 'btn_mobile'", Button.class);
    target.btn_card_number = Utils.findRequiredViewAsType(source, R.id.btn_card_number, "field 'btn_card_number'", Button.class);
    target.txt_mobile_line = Utils.findRequiredViewAsType(source, R.id.txt_mobile_line, "field 'txt_mobile_line'", TextView.class);
    target.txt_card_number_line = Utils.findRequiredViewAsType(source, R.id.txt_card_number_line, "field 'txt_card_number_line'", TextView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_card_number = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'edit_card_number'", EditText.class);
    target.ll_tips_box = Utils.findRequiredViewAsType(source, R.id.ll_tips_box, "field 'll_tips_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is nulled right after this check, so any repeated unbind fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.ac_reset_pwd_account = null;
    target.ac_reset_pwd_auth = null;
    target.ac_reset_new_pwd = null;
    target.ac_reset_send_auth = null;
    target.ac_switch_pwd_visible = null;
    target.ac_reset_pwd = null;
    target.ll_mobile_box = null;
    target.ll_idcard_box = null;
    target.btn_mobile = null;
    target.btn_card_number = null;
    target.txt_mobile_line = null;
    target.txt_card_number_line = null;
    target.edit_name = null;
    target.edit_card_number = null;
    target.ll_tips_box = null;

    // The anonymous listeners capture target, so removing them from the retained views stops those
    // views from holding the activity.
    view7f0a00fc.setOnClickListener(null);
    view7f0a00fc = null;
    view7f0a010d.setOnClickListener(null);
    view7f0a010d = null;
    view7f0a00f9.setOnClickListener(null);
    view7f0a00f9 = null;
  }
}
