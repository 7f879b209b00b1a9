/*
 * Looks up the icon image and the name text of a MineV2LVAdapter row by id, checks each view's
 * type and stores both in the holder; unbind releases the two references once and throws if it is
 * called again.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineTextView;

public class MineV2LVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineV2LVAdapter.ViewHolder target;

  public MineV2LVAdapter$ViewHolder_ViewBinding(MineV2LVAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row layout or the view is not the
    // expected class, and the error names the field.
    target.img_menu_icon = Utils.findRequiredViewAsType(source, R.id.img_menu_icon, "field 'img_menu_icon'", CircularImage.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", MineTextView.class);
  }

  @Override
  public void unbind() {
    MineV2LVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_menu_icon = null;
    target.txt_name = null;
  }
}
