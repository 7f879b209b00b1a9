/*
 * Sets MoreActivity's three view fields from a view tree and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view, so it must run after the content
 * view is set.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * Binds the RecyclerView, SwipeRefreshLayout and no-network overlay of MoreActivity. A missing id
 * or a wrong type throws.
 */
public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  public MoreActivity_ViewBinding(MoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    target.dragRecycle = Utils.findRequiredViewAsType(source, R.id.drag_recycle, "field 'dragRecycle'", RecyclerView.class);
    target.swipRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_layout, "field 'swipRefreshLayout'", SwipeRefreshLayout.class);
    target.no_network = Utils.findRequiredViewAsType(source, R.id.no_network, "field 'no_network'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MoreActivity target = this.target;
    // unbind may be called only once; target is nulled on the next line, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer refer to the views.
    target.dragRecycle = null;
    target.swipRefreshLayout = null;
    target.no_network = null;
  }
}
