/*
 * Binds six views of the member rights screen into the activity's fields by id, and unbind clears
 * them. No listeners are attached, so unbind only nulls fields. A null target marks that unbind
 * has already run, and a second call throws.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;

public class MemberRightsActivity_ViewBinding implements Unbinder {
  private MemberRightsActivity target;

  public MemberRightsActivity_ViewBinding(MemberRightsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MemberRightsActivity_ViewBinding(MemberRightsActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, and the exception carries the quoted
    // field description.
    target.memberRightsScrollview = Utils.findRequiredViewAsType(source, R.id.member_rights_scrollview, "field 'memberRightsScrollview'", NestedScrollView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
    target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
    target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
    target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
  }

  @Override
  public void unbind() {
    MemberRightsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail.
    this.target = null;

    target.memberRightsScrollview = null;
    target.toolBar = null;
    target.memberLevelIcon = null;
    target.memberLevelName = null;
    target.memberRightsLevelTip = null;
    target.memberRightsAutolayout = null;
  }
}
