/*
 * Connects a TradingRecodeDetailActivity to its layout by finding seven TextViews by id and
 * assigning them to the activity's fields, and clears them again on unbind. The one-argument
 * constructor uses the window's decor view as the search root. Every lookup is required: a missing
 * id or a view that is not a TextView makes the constructor throw, and the quoted field text names
 * which field failed.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class TradingRecodeDetailActivity_ViewBinding implements Unbinder {
  private TradingRecodeDetailActivity target;

  public TradingRecodeDetailActivity_ViewBinding(TradingRecodeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TradingRecodeDetailActivity_ViewBinding(TradingRecodeDetailActivity target, View source) {
    this.target = target;

    target.ac_trading_detail_price = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_price, "field 'ac_trading_detail_price'", TextView.class);
    target.ac_trading_detail_state = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_state, "field 'ac_trading_detail_state'", TextView.class);
    target.ac_trading_detail_object = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_object, "field 'ac_trading_detail_object'", TextView.class);
    target.ac_trading_detail_time = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_time, "field 'ac_trading_detail_time'", TextView.class);
    target.ac_trading_detail_type = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_type, "field 'ac_trading_detail_type'", TextView.class);
    target.ac_trading_detail_num = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_num, "field 'ac_trading_detail_num'", TextView.class);
    target.ac_trading_detail_desc = Utils.findRequiredViewAsType(source, R.id.ac_trading_detail_desc, "field 'ac_trading_detail_desc'", TextView.class);
  }

  @Override
  public void unbind() {
    TradingRecodeDetailActivity target = this.target;
    // Clearing target first makes unbind single-use; calling it again throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null and must not be read until the views are
    // bound again.
    target.ac_trading_detail_price = null;
    target.ac_trading_detail_state = null;
    target.ac_trading_detail_object = null;
    target.ac_trading_detail_time = null;
    target.ac_trading_detail_type = null;
    target.ac_trading_detail_num = null;
    target.ac_trading_detail_desc = null;
  }
}
