/*
 * Connects IMFragment's view fields to views in the inflated layout by id and sends taps on
 * txt_edit to its onClick through a debouncing listener; unbind clears all of this once.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class IMFragment_ViewBinding implements Unbinder {
  private IMFragment target;

  private View viewTxtEdit;

  public IMFragment_ViewBinding(final IMFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from source, so the layout must contain all
    // five views.
    target.session_list = Utils.findRequiredViewAsType(source, R.id.session_list, "field 'session_list'", ListView.class);
    target.sessionLayout = Utils.findRequiredViewAsType(source, R.id.sessionlayout, "field 'sessionLayout'", RelativeLayout.class);
    target.noMsgLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'noMsgLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txt_edit' and method 'onClick'");
    target.txt_edit = Utils.castView(view, R.id.txt_edit, "field 'txt_edit'", TextView.class);
    // Kept so unbind can remove the click listener.
    viewTxtEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_socket_state = Utils.findRequiredViewAsType(source, R.id.txt_socket_state, "field 'txt_socket_state'", TextView.class);
  }

  @Override
  public void unbind() {
    IMFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.session_list = null;
    target.sessionLayout = null;
    target.noMsgLayout = null;
    target.txt_edit = null;
    target.txt_socket_state = null;

    viewTxtEdit.setOnClickListener(null);
    viewTxtEdit = null;
  }
}
