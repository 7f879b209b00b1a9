/*
 * Binds the four views of a trade record row to the fields of TradeAdapter.Holder, and clears them
 * again. The constructor finds each view by its id inside the row view and casts it to the field's
 * type. unbind nulls those fields and drops the stored holder, so each binding can be undone only
 * once.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class TradeAdapter$Holder_ViewBinding implements Unbinder{
  private TradeAdapter.Holder target;

  public TradeAdapter$Holder_ViewBinding(TradeAdapter.Holder target, View source) {
    this.target = target;

    target.item_recode_icon = Utils.findRequiredViewAsType(source, R.id.item_recode_icon, "field 'item_recode_icon'", ImageView.class);
    target.item_recode_type = Utils.findRequiredViewAsType(source, R.id.item_recode_type, "field 'item_recode_type'", TextView.class);
    target.item_recode_date = Utils.findRequiredViewAsType(source, R.id.item_recode_date, "field 'item_recode_date'", TextView.class);
    target.item_recode_price = Utils.findRequiredViewAsType(source, R.id.item_recode_price, "field 'item_recode_price'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeAdapter.Holder target = this.target;
    // A second unbind call ends here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_recode_icon = null;
    target.item_recode_type = null;
    target.item_recode_date = null;
    target.item_recode_price = null;
  }
}
