/*
 * Fills the four view fields of a RetransmissionAdapter.ViewHolder by looking up their ids in a
 * row view, and nulls them again on unbind. ButterKnife.bind in the holder's constructor creates
 * this binding.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

public class RetransmissionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RetransmissionAdapter.ViewHolder target;

  public RetransmissionAdapter$ViewHolder_ViewBinding(RetransmissionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing from the row or
    // the view is of another type.
    target.sessionImage = Utils.findRequiredViewAsType(source, R.id.sessionImage, "field 'sessionImage'", ImageView.class);
    target.txt_chat_name = Utils.findRequiredViewAsType(source, R.id.txt_chat_name, "field 'txt_chat_name'", TextView.class);
    target.ll_group_box = Utils.findRequiredViewAsType(source, R.id.ll_group_box, "field 'll_group_box'", LinearLayout.class);
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.groupImage, "field 'groupImage'", NineGridImageView.class);
  }

  @Override
  public void unbind() {
    RetransmissionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the fields so the
    // holder is no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sessionImage = null;
    target.txt_chat_name = null;
    target.ll_group_box = null;
    target.groupImage = null;
  }
}
