/*
 * Connects the KeyGridItem of a SelectTimeAdapter.Holder to item_key_flow in the row view, and
 * clears it on unbind. Each binding object can be unbound once.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyGridItem;

public class SelectTimeAdapter$Holder_ViewBinding implements Unbinder {
  private SelectTimeAdapter.Holder target;

  public SelectTimeAdapter$Holder_ViewBinding(SelectTimeAdapter.Holder target, View source) {
    this.target = target;

    // Fails if item_key_flow is missing or is not a KeyGridItem.
    target.item_key_flow = Utils.findRequiredViewAsType(source, R.id.item_key_flow, "field 'item_key_flow'", KeyGridItem.class);
  }

  @Override
  public void unbind() {
    SelectTimeAdapter.Holder target = this.target;
    // A repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_key_flow = null;
  }
}
