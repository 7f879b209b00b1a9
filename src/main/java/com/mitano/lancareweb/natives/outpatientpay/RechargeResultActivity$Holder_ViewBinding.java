/*
 * Connects the key-value item view of a RechargeResultActivity row holder to its field, and clears
 * that field again on unbind.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class RechargeResultActivity$Holder_ViewBinding implements Unbinder {
  private RechargeResultActivity.Holder target;

  public RechargeResultActivity$Holder_ViewBinding(RechargeResultActivity.Holder target,
      View source) {
    this.target = target;

    target.item_key_view = Utils.findRequiredViewAsType(source, R.id.item_key_view, "field 'item_key_view'", KeyValueItem.class);
  }

  @Override
  public void unbind() {
    RechargeResultActivity.Holder target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_key_view = null;
  }
}
