/*
 * Binds the login screen's views into the activity's fields and routes clicks from eight views to
 * its onClick; unbind reverses both. Each view is looked up by id, and a missing one raises an
 * IllegalStateException whose message names the field or method. Ten fields are set, but two
 * click-only views get no field, so the clickViews array is the only record of them.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;

public class LoginAndRegisterActivity_ViewBinding implements Unbinder {
  private LoginAndRegisterActivity target;

  /**
   * Holds the eight clicked views, including the two without fields, so unbind can detach every
   * listener it set.
   */
  private View[] clickViews;

  public LoginAndRegisterActivity_ViewBinding(LoginAndRegisterActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAndRegisterActivity_ViewBinding(final LoginAndRegisterActivity target, View source) {
    this.target = target;

    target.ac_login_layout = Utils.findRequiredView(source, R.id.ac_login_layout, "field 'ac_login_layout' and method 'onClick'");
    target.ac_login_mobile_location = Utils.findRequiredViewAsType(source, R.id.ac_login_mobile_location, "field 'ac_login_mobile_location' and method 'onClick'", TextView.class);
    target.ac_input_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_input_phone_num, "field 'ac_input_phone_num'", EditPhoneNumView.class);
    target.ac_login_next = Utils.findRequiredViewAsType(source, R.id.ac_login_next, "field 'ac_login_next' and method 'onClick'", TextView.class);
    target.ac_login_register_layout = Utils.findRequiredView(source, R.id.ac_login_register_layout, "field 'ac_login_register_layout'");
    target.ac_login_icon = Utils.findRequiredView(source, R.id.ac_login_icon, "field 'ac_login_icon'");
    target.ac_login_clear_input = Utils.findRequiredView(source, R.id.ac_login_clear_input, "field 'ac_login_clear_input' and method 'onClick'");
    target.ac_login_protocol = Utils.findRequiredViewAsType(source, R.id.ac_login_protocol, "field 'ac_login_protocol' and method 'onClick'", TextView.class);
    target.ac_login_conceal = Utils.findRequiredViewAsType(source, R.id.ac_login_conceal, "field 'ac_login_conceal' and method 'onClick'", TextView.class);
    target.cb_box = Utils.findRequiredViewAsType(source, R.id.cb_box, "field 'cb_box'", CheckBox.class);
    // ac_login_other_way and ac_login_one_key are looked up only for their clicks; no activity
    // field receives them.
    clickViews = new View[]{target.ac_login_layout, target.ac_login_next, target.ac_login_clear_input,
        Utils.findRequiredView(source, R.id.ac_login_other_way, "method 'onClick'"), target.ac_login_mobile_location,
        target.ac_login_protocol, target.ac_login_conceal, Utils.findRequiredView(source, R.id.ac_login_one_key, "method 'onClick'")};
    for (View view : clickViews) {
      // ButterKnife's debouncing state is shared by all such listeners, so a second tap on any of
      // these views before the main thread's next message is ignored.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    LoginAndRegisterActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call hit the check above.
    this.target = null;

    target.ac_login_layout = null;
    target.ac_login_mobile_location = null;
    target.ac_input_phone_num = null;
    target.ac_login_next = null;
    target.ac_login_register_layout = null;
    target.ac_login_icon = null;
    target.ac_login_clear_input = null;
    target.ac_login_protocol = null;
    target.ac_login_conceal = null;
    target.cb_box = null;

    // Removing the listeners drops the views' references to the anonymous listeners and, through
    // them, to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
