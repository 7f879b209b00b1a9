/*
 * Binds the DMemberFindActivity search field, list, empty view and frame into the activity's
 * fields and wires the search button to doClickEvent; unbind clears those fields and the button's
 * listener. The button view is also stored here so its listener can be removed after the activity
 * field is nulled.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DMemberFindActivity_ViewBinding implements Unbinder {
  private DMemberFindActivity target;

  /**
   * A separate reference to the search button, kept so its listener can be detached after the
   * activity's dSearchBtn field is nulled.
   */
  private View searchBtnView;

  /**
   * Searches the whole window's decor view, so the content view must already be set.
   */
  public DMemberFindActivity_ViewBinding(DMemberFindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DMemberFindActivity_ViewBinding(final DMemberFindActivity target, View source) {
    this.target = target;

    View view;
    target.dMemberFindEt = Utils.findRequiredViewAsType(source, R.id.d_search_et, "field 'dMemberFindEt'", EditText.class);
    // Found once and used both as the dSearchBtn field and as the click source.
    view = Utils.findRequiredView(source, R.id.d_search_btn, "field 'dSearchBtn' and method 'doClickEvent'");
    target.dSearchBtn = Utils.castView(view, R.id.d_search_btn, "field 'dSearchBtn'", TextView.class);
    searchBtnView = view;
    // Debouncing drops a second tap that arrives before the first click has finished, so a quick
    // double tap starts a single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClickEvent(v);
      }
    });
    target.rootFramelayout = Utils.findRequiredViewAsType(source, R.id.root_framelayout, "field 'rootFramelayout'", FrameLayout.class);
    target.dMemberListview = Utils.findRequiredViewAsType(source, R.id.d_member_listview, "field 'dMemberListview'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    DMemberFindActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dMemberFindEt = null;
    target.dSearchBtn = null;
    target.rootFramelayout = null;
    target.dMemberListview = null;
    target.emptyView = null;

    // Removes the listener that captures the activity, so the button no longer keeps the activity
    // reachable.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
