/*
 * Attaches a DoctorListAdater.ViewHolder to its row: the constructor fetches the two required
 * image views and the name text view from the source view by id, and unbind drops all three
 * references.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class DoctorListAdater$ViewHolder_ViewBinding implements Unbinder {
  private DoctorListAdater.ViewHolder target;

  public DoctorListAdater$ViewHolder_ViewBinding(DoctorListAdater.ViewHolder target, View source) {
    this.target = target;

    target.img_hook = Utils.findRequiredViewAsType(source, R.id.img_hook, "field 'img_hook'", ImageView.class);
    target.img_user_head = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'img_user_head'", ImageView.class);
    target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
  }

  @Override
  public void unbind() {
    DoctorListAdater.ViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind hits this check and throws an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_hook = null;
    target.img_user_head = null;
    target.txt_user_name = null;
  }
}
