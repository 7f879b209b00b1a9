/*
 * Wires a FunctionViewHolder to its row view by finding the title, introduction, icon and
 * clickable item views by id; unbind sets all four fields back to null.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthMoreAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  private HealthMoreAdapter.FunctionViewHolder target;

  public HealthMoreAdapter$FunctionViewHolder_ViewBinding(HealthMoreAdapter.FunctionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, and its message
    // gives the field name.
    target.functionTitle = Utils.findRequiredViewAsType(source, R.id.function_title, "field 'functionTitle'", TextView.class);
    target.functionIntroduce = Utils.findRequiredViewAsType(source, R.id.function_introduce, "field 'functionIntroduce'", TextView.class);
    target.functionIcon = Utils.findRequiredViewAsType(source, R.id.function_icon, "field 'functionIcon'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HealthMoreAdapter.FunctionViewHolder target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.functionTitle = null;
    target.functionIntroduce = null;
    target.functionIcon = null;
    target.item = null;
  }
}
