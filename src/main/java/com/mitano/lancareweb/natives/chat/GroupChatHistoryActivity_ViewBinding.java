/*
 * Finds history_list and ll_no_msg in the given root by id and assigns them to
 * GroupChatHistoryActivity. No click listeners are wired. unbind clears both fields, and clearing
 * target first makes a second call throw IllegalStateException.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupChatHistoryActivity_ViewBinding implements Unbinder {
  private GroupChatHistoryActivity target;

  public GroupChatHistoryActivity_ViewBinding(GroupChatHistoryActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public GroupChatHistoryActivity_ViewBinding(GroupChatHistoryActivity target, View source) {
    this.target = target;

    target.history_list = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'history_list'", PullToRefreshListView.class);
    target.ll_no_msg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'll_no_msg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GroupChatHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.history_list = null;
    target.ll_no_msg = null;
  }
}
