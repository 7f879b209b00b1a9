/*
 * Wires GroupNoticeListActivity's view fields to views in its layout and routes clicks on
 * back_button and no_network to its onClick through debouncing listeners. The one-argument
 * constructor binds against the window's decor view, so setContentView has to run first. unbind
 * nulls the activity's view fields and detaches both listeners; a second call throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupNoticeListActivity_ViewBinding implements Unbinder {
  private GroupNoticeListActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131362261;

  /**
   * Kept so unbind can detach the no-network panel's click listener.
   */
  private View view2131364127;

  public GroupNoticeListActivity_ViewBinding(GroupNoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoticeListActivity_ViewBinding(final GroupNoticeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back_button' and method 'onClick'");
    target.back_button = Utils.castView(view, R.id.back_button, "field 'back_button'", LinearLayout.class);
    view2131362261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType both looks up the view and checks its type in one step.
    target.notice_list = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'notice_list'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.no_network, "field 'no_network' and method 'onClick'");
    target.no_network = Utils.castView(view, R.id.no_network, "field 'no_network'", FrameLayout.class);
    view2131364127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_data = Utils.findRequiredViewAsType(source, R.id.img_data, "field 'img_data'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupNoticeListActivity target = this.target;
    // The null target marks bindings that were already cleared, which makes a second unbind fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_button = null;
    target.notice_list = null;
    target.no_network = null;
    target.img_data = null;

    view2131362261.setOnClickListener(null);
    view2131362261 = null;
    view2131364127.setOnClickListener(null);
    view2131364127 = null;
  }
}
