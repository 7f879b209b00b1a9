/*
 * Binds the member club screen's views to its activity's fields and sends clicks on three views to
 * the activity's onViewClicked. unbind undoes all of this. The constructor looks up each view by
 * id under the source view and casts it to the field's type. It keeps the three clickable views in
 * its own fields so unbind can remove their listeners. The target reference is the shared state:
 * the constructor sets it and unbind nulls it, so unbind must come after construction and can run
 * only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.ClipViewPager;
import com.mitano.lancareweb.natives.membersystem.view.MemberRightsLayout;

public class MemberClubActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; a null value here means unbind already ran, which is how a
   * repeated call is detected.
   */
  private MemberClubActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the next two fields serve the same
   * purpose for views that have no matching activity field.
   */
  private View memberLevelUpBtnView;

  private View titleRightLayoutView;

  private View memberClubGroupUpBtnView;

  public MemberClubActivity_ViewBinding(MemberClubActivity target) {
    // The window's decor view is the search root, so every id below must exist somewhere in the
    // activity's content view.
    this(target, target.getWindow().getDecorView());
  }

  public MemberClubActivity_ViewBinding(final MemberClubActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view is
    // not of the given class, so a layout change that drops or retypes one of these views fails
    // here, at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.memberClubScrollview = Utils.findRequiredViewAsType(source, R.id.member_club_scrollview, "field 'memberClubScrollview'", NestedScrollView.class);
    target.memberClubUserhead = Utils.findRequiredViewAsType(source, R.id.member_club_userhead, "field 'memberClubUserhead'", ImageView.class);
    target.memberClubName = Utils.findRequiredViewAsType(source, R.id.member_club_name, "field 'memberClubName'", TextView.class);
    target.memberClubLevelLabel = Utils.findRequiredViewAsType(source, R.id.member_club_level_label, "field 'memberClubLevelLabel'", TextView.class);
    target.memberClubLevelValue = Utils.findRequiredViewAsType(source, R.id.member_club_level_value, "field 'memberClubLevelValue'", TextView.class);
    target.memberLevelViewpager = Utils.findRequiredViewAsType(source, R.id.member_level_viewpager, "field 'memberLevelViewpager'", ClipViewPager.class);
    target.memberLevelCommonRights = Utils.findRequiredViewAsType(source, R.id.member_level_common_rights, "field 'memberLevelCommonRights'", MemberRightsLayout.class);
    target.memberLevelExtraRights = Utils.findRequiredViewAsType(source, R.id.member_level_extra_rights, "field 'memberLevelExtraRights'", MemberRightsLayout.class);
    target.memberLevelUpLayout = Utils.findRequiredViewAsType(source, R.id.member_level_up_layout, "field 'memberLevelUpLayout'", RelativeLayout.class);
    target.memberLevelUpTip = Utils.findRequiredViewAsType(source, R.id.member_level_up_tip, "field 'memberLevelUpTip'", TextView.class);
    target.memberLevelUpCon = Utils.findRequiredViewAsType(source, R.id.member_level_up_con, "field 'memberLevelUpCon'", TextView.class);
    // Looked up untyped first so the same view can both be cast into the field and receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.member_level_up_btn, "field 'memberLevelUpBtn' and method 'onViewClicked'");
    target.memberLevelUpBtn = Utils.castView(view, R.id.member_level_up_btn, "field 'memberLevelUpBtn'", ImageView.class);
    memberLevelUpBtnView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches onViewClicked once; all three listeners pass the clicked view, so
    // the activity tells them apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.memberClubAdLayout = Utils.findRequiredViewAsType(source, R.id.member_club_ad_layout, "field 'memberClubAdLayout'", AutoLayout.class);
    // Only a listener is bound here, with no activity field, which is why the description names
    // just the method.
    view = Utils.findRequiredView(source, R.id.title_right_layout, "method 'onViewClicked'");
    titleRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_club_my_groupup_btn, "method 'onViewClicked'");
    memberClubGroupUpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MemberClubActivity target = this.target;
    // Reading the field into a local and nulling it first makes a second unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.memberClubScrollview = null;
    target.memberClubUserhead = null;
    target.memberClubName = null;
    target.memberClubLevelLabel = null;
    target.memberClubLevelValue = null;
    target.memberLevelViewpager = null;
    target.memberLevelCommonRights = null;
    target.memberLevelExtraRights = null;
    target.memberLevelUpLayout = null;
    target.memberLevelUpTip = null;
    target.memberLevelUpCon = null;
    target.memberLevelUpBtn = null;
    target.memberClubAdLayout = null;

    // Removing the listeners means the views no longer hold anonymous objects that reference the
    // target activity.
    memberLevelUpBtnView.setOnClickListener(null);
    memberLevelUpBtnView = null;
    titleRightLayoutView.setOnClickListener(null);
    titleRightLayoutView = null;
    memberClubGroupUpBtnView.setOnClickListener(null);
    memberClubGroupUpBtnView = null;
  }
}
