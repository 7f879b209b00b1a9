/*
 * Finds the member_list grid and the back view in the activity's view tree, stores the grid in
 * memberList, and sends back clicks through a debouncing listener to onClick; unbind undoes both.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class AllMemberListActivity_ViewBinding implements Unbinder {
  private AllMemberListActivity target;

  /**
   * Keeps the back view so that unbind can detach its click listener.
   */
  private View view2131362259;

  public AllMemberListActivity_ViewBinding(AllMemberListActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AllMemberListActivity_ViewBinding(final AllMemberListActivity target, View source) {
    this.target = target;

    View view;
    target.memberList = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'memberList'", PullToRefreshGridView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131362259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AllMemberListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberList = null;

    view2131362259.setOnClickListener(null);
    view2131362259 = null;
  }
}
