/*
 * Connects the five views of a transfer search row to the fields of
 * TransferSearchAdapter.ViewHolder, and disconnects them later. The constructor finds each view by
 * id within the row and casts it to the field's type. unbind clears the fields and the stored
 * holder, so a second call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class TransferSearchAdapter$ViewHolder_ViewBinding implements Unbinder{
  private TransferSearchAdapter.ViewHolder target;

  public TransferSearchAdapter$ViewHolder_ViewBinding(TransferSearchAdapter.ViewHolder target, View source) {
    this.target = target;

    target.transfer_layout = Utils.findRequiredViewAsType(source, R.id.transfer_layout, "field 'transfer_layout'", RelativeLayout.class);
    // Field names differ from their ids here: name takes transfer_mum_name, phone takes
    // transfer_mum_phone and fullname takes transfer_mum_fullname.
    target.name = Utils.findRequiredViewAsType(source, R.id.transfer_mum_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.transfer_mum_phone, "field 'phone'", TextView.class);
    target.fullname = Utils.findRequiredViewAsType(source, R.id.transfer_mum_fullname, "field 'fullname'", TextView.class);
    target.transfer_mum_type = Utils.findRequiredViewAsType(source, R.id.transfer_mum_type, "field 'transfer_mum_type'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferSearchAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transfer_layout = null;
    target.name = null;
    target.phone = null;
    target.fullname = null;
    target.transfer_mum_type = null;
  }
}
