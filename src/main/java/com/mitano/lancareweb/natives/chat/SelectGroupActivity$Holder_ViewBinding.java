/*
 * Fills the three row views of a SelectGroupActivity.Holder from the row's item view, and clears
 * them on unbind.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

public class SelectGroupActivity$Holder_ViewBinding implements Unbinder {
  private SelectGroupActivity.Holder target;

  /**
   * source is the row layout passed by Holder, so the ids are looked up inside that row only.
   */
  public SelectGroupActivity$Holder_ViewBinding(SelectGroupActivity.Holder target, View source) {
    this.target = target;

    target.item_select_group_img = Utils.findRequiredViewAsType(source, R.id.item_select_group_img, "field 'item_select_group_img'", NineGridImageView.class);
    target.item_select_group_name = Utils.findRequiredViewAsType(source, R.id.item_select_group_name, "field 'item_select_group_name'", TextView.class);
    target.item_select_group_count = Utils.findRequiredViewAsType(source, R.id.item_select_group_count, "field 'item_select_group_count'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectGroupActivity.Holder target = this.target;
    // Unbinding twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_select_group_img = null;
    target.item_select_group_name = null;
    target.item_select_group_count = null;
  }
}
