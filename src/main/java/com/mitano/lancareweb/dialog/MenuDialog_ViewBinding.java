/*
 * Connects MenuDialog's three annotated view fields to the views in the inflated layout. The
 * constructor looks each one up by id and fails if any is missing or has the wrong type. unbind
 * clears the same fields.
 */
package com.mitano.lancareweb.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MenuDialog_ViewBinding implements Unbinder {
  private MenuDialog target;

  public MenuDialog_ViewBinding(MenuDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view cannot be cast, and the quoted
    // field name appears in that error.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.menu_dialog_container, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuDialog target = this.target;
    // A second unbind call is rejected, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.confirmBtn = null;
    target.containerLayout = null;
  }
}
