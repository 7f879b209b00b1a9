/*
 * Binds the two views of a MenuAdapter.ViewHolder by id from a source view, failing if either view
 * is absent or of the wrong type; unbind clears those fields, and a second unbind throws
 * IllegalStateException.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_menu_icon = Utils.findRequiredViewAsType(source, R.id.img_menu_icon, "field 'img_menu_icon'", ImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", MineTextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above.
    this.target = null;

    target.img_menu_icon = null;
    target.txt_name = null;
  }
}
