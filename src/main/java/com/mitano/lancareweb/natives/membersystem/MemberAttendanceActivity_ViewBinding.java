/*
 * Binds MemberAttendanceActivity's view fields and its sign-button click, and clears them again.
 * The constructor looks up each required view in source, failing if a view is missing or has the
 * wrong type. It routes clicks on member_ae_btn to onViewClicked through a debouncing listener.
 * unbind nulls the fields and detaches that listener, and it may run only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;
import com.mitano.lancareweb.natives.membersystem.view.SimpleSwitchButton;

public class MemberAttendanceActivity_ViewBinding implements Unbinder {
  private MemberAttendanceActivity target;

  private View memberAeBtnView;

  public MemberAttendanceActivity_ViewBinding(MemberAttendanceActivity target) {
    // The activity form uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MemberAttendanceActivity_ViewBinding(final MemberAttendanceActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.memberAeAutolayout = Utils.findRequiredViewAsType(source, R.id.member_ae_autolayout, "field 'memberAeAutolayout'", AutoLayout.class);
    target.memberAeRecycler = Utils.findRequiredViewAsType(source, R.id.member_ae_recycler, "field 'memberAeRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.member_ae_btn, "field 'memberAeBtn' and method 'onViewClicked'");
    target.memberAeBtn = Utils.castView(view, R.id.member_ae_btn, "field 'memberAeBtn'", TextView.class);
    // The button view is kept so unbind can still remove its listener after the target's field has
    // been cleared.
    memberAeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.attendanceSwitchBtn = Utils.findRequiredViewAsType(source, R.id.attendance_switch_btn, "field 'attendanceSwitchBtn'", SimpleSwitchButton.class);
  }

  @Override
  public void unbind() {
    MemberAttendanceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.memberAeAutolayout = null;
    target.memberAeRecycler = null;
    target.memberAeBtn = null;
    target.attendanceSwitchBtn = null;

    memberAeBtnView.setOnClickListener(null);
    memberAeBtnView = null;
  }
}
