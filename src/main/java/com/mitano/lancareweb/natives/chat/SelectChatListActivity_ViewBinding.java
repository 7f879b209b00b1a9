/*
 * Connects SelectChatListActivity's annotated fields to views in its layout, and routes clicks on
 * the clear button to the activity's onClick. unbind reverses this exactly once.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectChatListActivity_ViewBinding implements Unbinder {
  private SelectChatListActivity target;

  /**
   * Keeps the clear button so unbind can detach its click listener.
   */
  private View view7f0a04b7;

  public SelectChatListActivity_ViewBinding(SelectChatListActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SelectChatListActivity_ViewBinding(final SelectChatListActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type; the quoted text
    // names the field in that error.
    target.ac_select_group_list = Utils.findRequiredViewAsType(source, R.id.ac_select_group_list, "field 'ac_select_group_list'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.fg_clear_edit, "field 'fg_clear_edit' and method 'onClick'");
    target.fg_clear_edit = Utils.castView(view, R.id.fg_clear_edit, "field 'fg_clear_edit'", ImageView.class);
    view7f0a04b7 = view;
    // A debouncing listener ignores rapid repeat taps on the clear button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
    target.ll_list_box = Utils.findRequiredViewAsType(source, R.id.ll_list_box, "field 'll_list_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectChatListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_group_list = null;
    target.fg_clear_edit = null;
    target.edit_search = null;
    target.img_nonoresult = null;
    target.ll_list_box = null;

    // Detaching the listener stops the clear button from keeping a reference to the activity.
    view7f0a04b7.setOnClickListener(null);
    view7f0a04b7 = null;
  }
}
