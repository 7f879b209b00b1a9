/*
 * Butter Knife binding for CondtionViewHolder. The constructor looks up three required views in
 * source by id and assigns them to the holder's fields, throwing if a view is missing or of the
 * wrong type. unbind clears those fields and the target, and throws if it is called a second time.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class CondtionAdapter$CondtionViewHolder_ViewBinding implements Unbinder {
  private CondtionAdapter.CondtionViewHolder target;

  public CondtionAdapter$CondtionViewHolder_ViewBinding(CondtionAdapter.CondtionViewHolder target,
      View source) {
    this.target = target;

    target.defaultText = Utils.findRequiredViewAsType(source, R.id.default_text, "field 'defaultText'", TextView.class);
    target.choose = Utils.findRequiredViewAsType(source, R.id.choose, "field 'choose'", ImageView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CondtionAdapter.CondtionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultText = null;
    target.choose = null;
    target.item = null;
  }
}
