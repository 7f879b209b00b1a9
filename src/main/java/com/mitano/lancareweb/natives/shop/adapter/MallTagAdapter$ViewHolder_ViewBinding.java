/*
 * Binds the tag item's StateButton into a MallTagAdapter.ViewHolder when constructed, and drops
 * that reference on unbind.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.StateButton;

public class MallTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallTagAdapter.ViewHolder target;

  public MallTagAdapter$ViewHolder_ViewBinding(MallTagAdapter.ViewHolder target, View source) {
    this.target = target;

    target.btn_tag = Utils.findRequiredViewAsType(source, R.id.btn_tag, "field 'btn_tag'", StateButton.class);
  }

  @Override
  public void unbind() {
    MallTagAdapter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_tag = null;
  }
}
