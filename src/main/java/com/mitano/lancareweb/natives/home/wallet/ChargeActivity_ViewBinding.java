package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View view7f0a0061;

  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ac_charge_next_step, "field 'ac_charge_next_step' and method 'onClick'");
    target.ac_charge_next_step = Utils.castView(view, R.id.ac_charge_next_step, "field 'ac_charge_next_step'", TextView.class);
    view7f0a0061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_charge_present = Utils.findRequiredViewAsType(source, R.id.ac_charge_present, "field 'ac_charge_present'", TextView.class);
    target.ac_charge_edit_price = Utils.findRequiredViewAsType(source, R.id.ac_charge_edit_price, "field 'ac_charge_edit_price'", EditText.class);
  }

  @Override
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_charge_next_step = null;
    target.ac_charge_present = null;
    target.ac_charge_edit_price = null;

    view7f0a0061.setOnClickListener(null);
    view7f0a0061 = null;
  }
}
