/*
 * Connects a TradingRecodeActivity to its layout by looking up six views by id and storing them in
 * the activity's fields, then clears those fields on unbind. The one-argument constructor searches
 * the window's decor view, and the two-argument one accepts any root view. Each lookup is
 * required, so a missing id or a view of the wrong type makes construction throw, and the quoted
 * field text names which field failed.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class TradingRecodeActivity_ViewBinding implements Unbinder {
  private TradingRecodeActivity target;

  public TradingRecodeActivity_ViewBinding(TradingRecodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TradingRecodeActivity_ViewBinding(TradingRecodeActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_trading_recode_list = Utils.findRequiredViewAsType(source, R.id.ac_trading_recode_list, "field 'ac_trading_recode_list'", RecyclerView.class);
    target.ac_recode_date = Utils.findRequiredViewAsType(source, R.id.ac_recode_date, "field 'ac_recode_date'", TextView.class);
    target.ac_recode_expend = Utils.findRequiredViewAsType(source, R.id.ac_recode_expend, "field 'ac_recode_expend'", TextView.class);
    target.ac_recode_income = Utils.findRequiredViewAsType(source, R.id.ac_recode_income, "field 'ac_recode_income'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
  }

  @Override
  public void unbind() {
    TradingRecodeActivity target = this.target;
    // unbind works once: the first call clears target, so a second call fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_trading_recode_list = null;
    target.ac_recode_date = null;
    target.ac_recode_expend = null;
    target.ac_recode_income = null;
    target.empty_view = null;
  }
}
