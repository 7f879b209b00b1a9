/*
 * Connects AccountLoginActivity's annotated fields to views found under a root view and sends
 * clicks on five views to its onClick. The constructor fills each field and sets the listeners;
 * unbind reverses this by nulling the fields and removing the listeners, and it can run only once.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {
  private AccountLoginActivity target;

  /**
   * Each view field keeps a view that got a click listener so unbind can remove it; the
   * forget-password view is held only here, as the activity has no field for it.
   */
  private View view7f0a0025;

  private View view7f0a0026;

  private View view7f0a0099;

  private View view7f0a010d;

  private View view7f0a0092;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set, as
   * onCreate does before init binds.
   */
  public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.ac_account_account = Utils.findRequiredViewAsType(source, R.id.ac_account_account, "field 'ac_account_account'", EditText.class);
    target.ac_account_pwd = Utils.findRequiredViewAsType(source, R.id.ac_account_pwd, "field 'ac_account_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_account_login, "field 'ac_account_login' and method 'onClick'");
    target.ac_account_login = Utils.castView(view, R.id.ac_account_login, "field 'ac_account_login'", TextView.class);
    view7f0a0026 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_switch_pwd_visible, "field 'ac_switch_pwd_visible' and method 'onClick'");
    target.ac_switch_pwd_visible = view;
    view7f0a010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_login_protocol, "field 'ac_login_protocol' and method 'onClick'");
    target.ac_login_protocol = Utils.castView(view, R.id.ac_login_protocol, "field 'ac_login_protocol'", TextView.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_login_conceal, "field 'ac_login_conceal' and method 'onClick'");
    target.ac_login_conceal = Utils.castView(view, R.id.ac_login_conceal, "field 'ac_login_conceal'", TextView.class);
    view7f0a0092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb_box = Utils.findRequiredViewAsType(source, R.id.cb_box, "field 'cb_box'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ac_account_forget_pwd, "method 'onClick'");
    view7f0a0025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountLoginActivity target = this.target;
    // A second unbind throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_account_account = null;
    target.ac_account_pwd = null;
    target.ac_account_login = null;
    target.ac_switch_pwd_visible = null;
    target.ac_login_protocol = null;
    target.ac_login_conceal = null;
    target.cb_box = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // hold through target.
    view7f0a0026.setOnClickListener(null);
    view7f0a0026 = null;
    view7f0a010d.setOnClickListener(null);
    view7f0a010d = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a0092.setOnClickListener(null);
    view7f0a0092 = null;
    view7f0a0025.setOnClickListener(null);
    view7f0a0025 = null;
  }
}
