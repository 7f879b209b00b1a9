/*
 * Fills the two bound view fields of SystemFragment from the inflated view, throwing through
 * findRequiredViewAsType if either id is missing, and nulls them again on unbind.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SystemFragment_ViewBinding implements Unbinder {
  private SystemFragment target;

  public SystemFragment_ViewBinding(SystemFragment target, View source) {
    this.target = target;

    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", PullToRefreshListView.class);
    target.ll_no_msg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'll_no_msg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SystemFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message_list = null;
    target.ll_no_msg = null;
  }
}
