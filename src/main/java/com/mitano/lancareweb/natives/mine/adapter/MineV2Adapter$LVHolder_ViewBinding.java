/*
 * Binds an LVHolder's menu list view by id and type when the holder is built, and on unbind nulls
 * it so the holder no longer holds the view; unbinding twice throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineListView;

public class MineV2Adapter$LVHolder_ViewBinding implements Unbinder {
  private MineV2Adapter.LVHolder target;

  public MineV2Adapter$LVHolder_ViewBinding(MineV2Adapter.LVHolder target, View source) {
    this.target = target;

    target.lv_menu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'lv_menu'", MineListView.class);
  }

  @Override
  public void unbind() {
    MineV2Adapter.LVHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_menu = null;
  }
}
