/*
 * Looks up the three views of a member row by resource id, casts each to its type and stores it in
 * the MemberViewHolder's fields. unbind later clears those fields so the holder no longer
 * references the row's views.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AllMemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  private AllMemberAdapter.MemberViewHolder target;

  public AllMemberAdapter$MemberViewHolder_ViewBinding(AllMemberAdapter.MemberViewHolder target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AllMemberAdapter.MemberViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.memberName = null;
    target.item = null;
  }
}
