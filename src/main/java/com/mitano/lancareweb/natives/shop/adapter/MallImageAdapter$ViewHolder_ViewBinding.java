/*
 * Binds the image view of MallImageAdapter.ViewHolder from a row and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class MallImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallImageAdapter.ViewHolder target;

  public MallImageAdapter$ViewHolder_ViewBinding(MallImageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails if the row has no view with this id or it is not an ImageView; the message names the
    // field.
    target.img_mall = Utils.findRequiredViewAsType(source, R.id.img_mall, "field 'img_mall'", ImageView.class);
  }

  @Override
  public void unbind() {
    MallImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_mall = null;
  }
}
