/*
 * Binds the activity's single switch field under a root view; there is no click handling, so
 * unbind only clears the field and the target and throws if called twice.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.suke.widget.SwitchButton;

public class GeXingHuaSettingActivity_ViewBinding implements Unbinder {
  private GeXingHuaSettingActivity target;

  public GeXingHuaSettingActivity_ViewBinding(GeXingHuaSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required lookup, so a missing view or one of the wrong type fails at bind time.
   */
  public GeXingHuaSettingActivity_ViewBinding(GeXingHuaSettingActivity target, View source) {
    this.target = target;

    target.sw_button = Utils.findRequiredViewAsType(source, R.id.sw_button, "field 'sw_button'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    GeXingHuaSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_button = null;
  }
}
