/*
 * Binds FindPassActivity's annotated fields to views found under a root view and sends clicks from
 * the send-code, visibility and reset views to its onClick. The one-argument constructor uses the
 * window's decor view as root. The three clickable views are kept so unbind can remove their
 * listeners, and unbind works only once.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;

public class FindPassActivity_ViewBinding implements Unbinder {
  private FindPassActivity target;

  /**
   * Held only so unbind can detach the listener; the same holds for the two fields below.
   */
  private View view2131362044;

  private View view2131362061;

  private View view2131362041;

  public FindPassActivity_ViewBinding(FindPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing view or one of the wrong type fails here instead of
   * leaving a null field.
   */
  public FindPassActivity_ViewBinding(final FindPassActivity target, View source) {
    this.target = target;

    View view;
    target.ac_reset_pwd_account = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_account, "field 'ac_reset_pwd_account'", EditPhoneNumView.class);
    target.ac_reset_pwd_auth = Utils.findRequiredViewAsType(source, R.id.ac_reset_pwd_auth, "field 'ac_reset_pwd_auth'", EditText.class);
    // Fetched as a plain View first because it is needed both as a typed field and as the holder
    // of the click listener.
    view = Utils.findRequiredView(source, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth' and method 'onClick'");
    target.ac_reset_send_auth = Utils.castView(view, R.id.ac_reset_send_auth, "field 'ac_reset_send_auth'", TextView.class);
    view2131362044 = view;
    // The debouncing listener ignores a click that arrives too soon after another, so one tap
    // cannot start the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_reset_new_pwd = Utils.findRequiredViewAsType(source, R.id.ac_reset_new_pwd, "field 'ac_reset_new_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible' and method 'onClick'");
    target.ac_switch_pwd_visible = Utils.castView(view, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible'", ImageView.class);
    view2131362061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_reset_pwd, "field 'ac_reset_pwd' and method 'onClick'");
    target.ac_reset_pwd = Utils.castView(view, R.id.ac_reset_pwd, "field 'ac_reset_pwd'", TextView.class);
    view2131362041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a second call finds null and throws.
   */
  @Override
  public void unbind() {
    FindPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_reset_pwd_account = null;
    target.ac_reset_pwd_auth = null;
    target.ac_reset_send_auth = null;
    target.ac_reset_new_pwd = null;
    target.ac_switch_pwd_visible = null;
    target.ac_reset_pwd = null;

    // Removing listeners stops later clicks from reaching a destroyed activity.
    view2131362044.setOnClickListener(null);
    view2131362044 = null;
    view2131362061.setOnClickListener(null);
    view2131362061 = null;
    view2131362041.setOnClickListener(null);
    view2131362041 = null;
  }
}
