/*
 * ButterKnife binding for AuthCodeActivity. It looks up each annotated view in the given root,
 * assigns it to the activity's field, and routes clicks on five ids to the activity's onClick.
 * Each required lookup throws if the id is missing from the layout, and the message names the
 * field or method. The clicked views are also kept in private fields so that unbind can detach
 * their listeners; unbind nulls the activity's fields and may run only once.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AuthCodeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value afterwards marks the binding as released.
   */
  private AuthCodeActivity target;

  /**
   * These five views are kept only so that unbind can remove the click listeners set on them.
   */
  private View acAuthLayoutView;
  private View acGetAuthCodeView;
  private View acUnableGetAuthCodeView;
  private View acLoginNextView;
  private View acAuthCodeBackView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set;
   * AuthCodeActivity binds after setContentView.
   */
  public AuthCodeActivity_ViewBinding(AuthCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthCodeActivity_ViewBinding(final AuthCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ac_auth_layout, "field 'ac_auth_layout' and method 'onClick'");
    target.ac_auth_layout = view;
    acAuthLayoutView = view;
    // A debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_get_auth_code, "field 'ac_get_auth_code' and method 'onClick'");
    // castView throws if the view is not a TextView, and the message names the field.
    target.ac_get_auth_code = Utils.castView(view, R.id.ac_get_auth_code, "field 'ac_get_auth_code'", TextView.class);
    acGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts the view in
    // one step.
    target.ac_auth_phone_location = Utils.findRequiredViewAsType(source, R.id.ac_auth_phone_location, "field 'ac_auth_phone_location'", TextView.class);
    target.ac_auth_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_auth_phone_num, "field 'ac_auth_phone_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_unable_get_auth_code, "field 'ac_unable_get_auth_code' and method 'onClick'");
    target.ac_unable_get_auth_code = Utils.castView(view, R.id.ac_unable_get_auth_code, "field 'ac_unable_get_auth_code'", TextView.class);
    acUnableGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_login_next, "field 'ac_login_next' and method 'onClick'");
    target.ac_login_next = Utils.castView(view, R.id.ac_login_next, "field 'ac_login_next'", TextView.class);
    acLoginNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_input_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_input_phone_num, "field 'ac_input_phone_num'", EditText.class);
    // The back button has a click handler but no field, so it is stored only in
    // acAuthCodeBackView.
    view = Utils.findRequiredView(source, R.id.ac_auth_code_back, "method 'onClick'");
    acAuthCodeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_auth_layout = null;
    target.ac_get_auth_code = null;
    target.ac_auth_phone_location = null;
    target.ac_auth_phone_num = null;
    target.ac_unable_get_auth_code = null;
    target.ac_login_next = null;
    target.ac_input_phone_num = null;

    // Removing the listeners stops these views from calling back into the released activity.
    acAuthLayoutView.setOnClickListener(null);
    acAuthLayoutView = null;
    acGetAuthCodeView.setOnClickListener(null);
    acGetAuthCodeView = null;
    acUnableGetAuthCodeView.setOnClickListener(null);
    acUnableGetAuthCodeView = null;
    acLoginNextView.setOnClickListener(null);
    acLoginNextView = null;
    acAuthCodeBackView.setOnClickListener(null);
    acAuthCodeBackView = null;
  }
}
