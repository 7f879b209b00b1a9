/*
 * Binds the drag recycler and swipe-refresh layout of the menu activity by id under a root view,
 * and sets both fields back to null on unbind.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class AllMenuActivity_ViewBinding implements Unbinder {
  private AllMenuActivity target;

  public AllMenuActivity_ViewBinding(AllMenuActivity target) {
    // The decor view root lets the lookups search the whole window layout.
    this(target, target.getWindow().getDecorView());
  }

  public AllMenuActivity_ViewBinding(AllMenuActivity target, View source) {
    this.target = target;

    target.dragRecycle = Utils.findRequiredViewAsType(source, R.id.drag_recycle, "field 'dragRecycle'", RecyclerView.class);
    target.swipRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_layout, "field 'swipRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllMenuActivity target = this.target;
    // target is cleared first, so a repeated unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragRecycle = null;
    target.swipRefreshLayout = null;
  }
}
