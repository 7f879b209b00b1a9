/*
 * Connects the two text views of a SelectAddressAdapter.Holder to the matching ids in the row
 * view, and clears them again on unbind. The constructor does the lookups and unbind() undoes
 * them, and each binding object can be unbound once.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectAddressAdapter$Holder_ViewBinding implements Unbinder {
  private SelectAddressAdapter.Holder target;

  public SelectAddressAdapter$Holder_ViewBinding(SelectAddressAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
    // quoted field description names the field in that failure.
    target.ac_select_address_hospital = Utils.findRequiredViewAsType(source, R.id.ac_select_address_hospital, "field 'ac_select_address_hospital'", TextView.class);
    target.ac_select_address_address = Utils.findRequiredViewAsType(source, R.id.ac_select_address_address, "field 'ac_select_address_address'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAddressAdapter.Holder target = this.target;
    // A second unbind() call throws here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared.
    this.target = null;

    target.ac_select_address_hospital = null;
    target.ac_select_address_address = null;
  }
}
