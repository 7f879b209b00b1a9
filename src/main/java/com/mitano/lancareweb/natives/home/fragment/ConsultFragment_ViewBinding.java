/*
 * Connects ConsultFragment's two bound view fields to views found by id in an inflated layout, and
 * clears them again. The constructor uses required, type-checked lookups. unbind nulls both fields
 * and its own target, so a second unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ConsultFragment_ViewBinding implements Unbinder {
  private ConsultFragment target;

  public ConsultFragment_ViewBinding(ConsultFragment target, View source) {
    this.target = target;

    target.ll_no_msg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'll_no_msg'", RelativeLayout.class);
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ConsultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_no_msg = null;
    target.message_list = null;
  }
}
