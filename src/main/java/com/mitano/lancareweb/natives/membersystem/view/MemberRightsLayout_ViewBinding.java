/*
 * Binds MemberRightsLayout's two TextView labels and its AutoLayout item container by id, and
 * clears them on unbind.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MemberRightsLayout_ViewBinding implements Unbinder {
  private MemberRightsLayout target;

  public MemberRightsLayout_ViewBinding(MemberRightsLayout target) {
    // With no separate source, the lookups search the layout's own children, which init has
    // already inflated.
    this(target, target);
  }

  public MemberRightsLayout_ViewBinding(MemberRightsLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted field
    // name goes into that error.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.member_rights_left, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.member_rights_right, "field 'rightTv'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.member_rights_container, "field 'container'", AutoLayout.class);
  }

  @Override
  public void unbind() {
    MemberRightsLayout target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTv = null;
    target.rightTv = null;
    target.container = null;
  }
}
