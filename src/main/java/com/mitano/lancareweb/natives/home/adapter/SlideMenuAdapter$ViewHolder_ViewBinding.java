/*
 * Looks up the three views of a slide-menu cell inside the given item view and stores them on the
 * holder's fields, then clears them again on unbind. Each lookup is required and checks the view
 * class, so a missing id or a view of the wrong type fails as soon as the binding is built.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SlideMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SlideMenuAdapter.ViewHolder target;

  public SlideMenuAdapter$ViewHolder_ViewBinding(SlideMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image_bg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'image_bg'", ImageView.class);
    target.menu_img = Utils.findRequiredViewAsType(source, R.id.menu_img, "field 'menu_img'", ImageView.class);
    target.txt_menu_name = Utils.findRequiredViewAsType(source, R.id.txt_menu_name, "field 'txt_menu_name'", TextView.class);
  }

  @Override
  public void unbind() {
    SlideMenuAdapter.ViewHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_bg = null;
    target.menu_img = null;
    target.txt_menu_name = null;
  }
}
