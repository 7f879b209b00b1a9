/*
 * Binds a GVHolder's title text view and menu grid from an inflated item view, looking each up by
 * id and checking its type, and clears both fields on unbind so the holder stops holding those
 * views.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.MyGrideView;

public class MineV2Adapter$GVHolder_ViewBinding implements Unbinder {
  private MineV2Adapter.GVHolder target;

  public MineV2Adapter$GVHolder_ViewBinding(MineV2Adapter.GVHolder target, View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", MineTextView.class);
    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", MyGrideView.class);
  }

  @Override
  public void unbind() {
    MineV2Adapter.GVHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.gv_menu = null;
  }
}
