/*
 * Connects MemberSystemActivity to its layout: the constructor stores the required member_list
 * view in the activity's field and routes clicks on back to its onClick, while unbind clears both.
 * A missing view makes the lookup throw, naming the field or method in the message.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MemberSystemActivity_ViewBinding implements Unbinder {
  private MemberSystemActivity target;

  private View viewBack;

  public MemberSystemActivity_ViewBinding(MemberSystemActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MemberSystemActivity_ViewBinding(final MemberSystemActivity target, View source) {
    this.target = target;

    View view;
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MemberSystemActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
