/*
 * Binds the two view fields of MemberFindActivity to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MemberFindActivity_ViewBinding implements Unbinder {
  private MemberFindActivity target;

  public MemberFindActivity_ViewBinding(MemberFindActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MemberFindActivity_ViewBinding(MemberFindActivity target, View source) {
    this.target = target;

    target.member_listview = Utils.findRequiredViewAsType(source, R.id.member_listview, "field 'member_listview'", PullToRefreshListView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberFindActivity target = this.target;
    // Unbinding can happen only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_listview = null;
    target.img_nonoresult = null;
  }
}
