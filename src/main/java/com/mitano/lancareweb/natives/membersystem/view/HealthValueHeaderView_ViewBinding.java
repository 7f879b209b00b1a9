/*
 * Binds the three TextView fields of HealthValueHeaderView by id and clears them again on unbind.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class HealthValueHeaderView_ViewBinding implements Unbinder {
  private HealthValueHeaderView target;

  public HealthValueHeaderView_ViewBinding(HealthValueHeaderView target) {
    // With no separate source, the view searches its own children, which works because its
    // constructor has already inflated the layout into itself.
    this(target, target);
  }

  public HealthValueHeaderView_ViewBinding(HealthValueHeaderView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not a TextView, and the quoted field
    // name goes into that error.
    target.typeTitle = Utils.findRequiredViewAsType(source, R.id.type_title, "field 'typeTitle'", TextView.class);
    target.healthValueTitle = Utils.findRequiredViewAsType(source, R.id.health_value_title, "field 'healthValueTitle'", TextView.class);
    target.maxValueTitle = Utils.findRequiredViewAsType(source, R.id.max_value_title, "field 'maxValueTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthValueHeaderView target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTitle = null;
    target.healthValueTitle = null;
    target.maxValueTitle = null;
  }
}
