/*
 * Connects MemberUpRightsCashActivity's five view fields to its layout through ButterKnife and
 * routes taps on the upgrade button to onViewClicked. unbind reverses both, clearing the fields
 * and removing the listener. Calling unbind twice throws, because the first call already dropped
 * the target.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;

public class MemberUpRightsCashActivity_ViewBinding implements Unbinder {
  private MemberUpRightsCashActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View memberUpBtn;

  public MemberUpRightsCashActivity_ViewBinding(MemberUpRightsCashActivity target) {
    // Searches the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MemberUpRightsCashActivity_ViewBinding(final MemberUpRightsCashActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
    target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
    target.memberUpLevelText = Utils.findRequiredViewAsType(source, R.id.member_up_level_text, "field 'memberUpLevelText'", TextView.class);
    target.memberUpLevelValue = Utils.findRequiredViewAsType(source, R.id.member_up_level_value, "field 'memberUpLevelValue'", TextView.class);
    // The button has no field of its own. It is looked up as required only because a method is
    // bound to it, and the description names that method for the error message.
    view = Utils.findRequiredView(source, R.id.member_up_btn, "method 'onViewClicked'");
    memberUpBtn = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // after the first click has run. Taps that arrive before that reset therefore call
    // onViewClicked, and start an upgrade request, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberUpRightsCashActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.memberRightsAutolayout = null;
    target.memberRightsLevelTip = null;
    target.memberUpLevelText = null;
    target.memberUpLevelValue = null;

    // Removing the listener drops its hold on the activity through the captured target.
    memberUpBtn.setOnClickListener(null);
    memberUpBtn = null;
  }
}
