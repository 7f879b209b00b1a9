/*
 * Links a HealthValueDetialHolder to its row view by finding four views by id and storing them in
 * the holder's fields; unbind sets those fields back to null.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthDetialAdapter$HealthValueDetialHolder_ViewBinding implements Unbinder {
  private HealthDetialAdapter.HealthValueDetialHolder target;

  public HealthDetialAdapter$HealthValueDetialHolder_ViewBinding(
      HealthDetialAdapter.HealthValueDetialHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.health_img, "field 'img_icon'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.health_date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.health_amount, "field 'amount'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthDetialAdapter.HealthValueDetialHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_icon = null;
    target.date = null;
    target.type = null;
    target.amount = null;
  }
}
