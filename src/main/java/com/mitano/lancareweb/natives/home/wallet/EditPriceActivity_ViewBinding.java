package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class EditPriceActivity_ViewBinding implements Unbinder {
  private EditPriceActivity target;

  private View view7f0a006b;

  public EditPriceActivity_ViewBinding(EditPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPriceActivity_ViewBinding(final EditPriceActivity target, View source) {
    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.ac_edit_price = Utils.findRequiredViewAsType(source, R.id.ac_edit_price, "field 'ac_edit_price'", EditText.class);
    target.ac_usable_balance = Utils.findRequiredViewAsType(source, R.id.ac_usable_balance, "field 'ac_usable_balance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_edit_next_step, "field 'ac_edit_next_step' and method 'onClick'");
    target.ac_edit_next_step = Utils.castView(view, R.id.ac_edit_next_step, "field 'ac_edit_next_step'", TextView.class);
    view7f0a006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_edit_price = null;
    target.ac_usable_balance = null;
    target.ac_edit_next_step = null;

    view7f0a006b.setOnClickListener(null);
    view7f0a006b = null;
  }
}
