/*
 * Binds the member_list RecyclerView and add_member ImageView of SpaceMemberFragment from the
 * inflated layout with ButterKnife, throwing if either ID is missing or has another type. unbind
 * nulls both fields and throws IllegalStateException on a second call, because target is cleared
 * first.
 */
package com.mitano.lancareweb.natives.familyserver.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SpaceMemberFragment_ViewBinding implements Unbinder {
  private SpaceMemberFragment target;

  public SpaceMemberFragment_ViewBinding(SpaceMemberFragment target, View source) {
    this.target = target;

    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", RecyclerView.class);
    target.add_member = Utils.findRequiredViewAsType(source, R.id.add_member, "field 'add_member'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpaceMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;
    target.add_member = null;
  }
}
