/*
 * Binds the three TextView fields of HealthRuleHeaderView by id and clears them again on unbind.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthRuleHeaderView_ViewBinding implements Unbinder {
  private HealthRuleHeaderView target;

  public HealthRuleHeaderView_ViewBinding(HealthRuleHeaderView target) {
    // With no separate source, the view searches its own children, which works because its
    // constructor has already inflated the layout into itself.
    this(target, target);
  }

  public HealthRuleHeaderView_ViewBinding(HealthRuleHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the quoted field
    // name goes into that error.
    target.memberTitle = Utils.findRequiredViewAsType(source, R.id.member_title, "field 'memberTitle'", TextView.class);
    target.memberLevelTitle = Utils.findRequiredViewAsType(source, R.id.member_level_title, "field 'memberLevelTitle'", TextView.class);
    target.memberValueTitle = Utils.findRequiredViewAsType(source, R.id.member_value_title, "field 'memberValueTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthRuleHeaderView target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberTitle = null;
    target.memberLevelTitle = null;
    target.memberValueTitle = null;
  }
}
