/*
 * Binds AddressNewActivity's view fields to views found by resource id under a root view, checking
 * each view's type, and routes clicks on the area row, street row and default toggle to
 * onViewClicked. The three clickable views are kept so unbind can detach their listeners. Binding
 * needs the layout already inflated so every id can be found; unbind clears the fields and can run
 * only once.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class AddressNewActivity_ViewBinding implements Unbinder {
  private AddressNewActivity target;

  private View view7f0a002c;

  private View view7f0a017f;

  private View view7f0a017e;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set.
   */
  public AddressNewActivity_ViewBinding(AddressNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, naming the
   * field in the message.
   */
  public AddressNewActivity_ViewBinding(final AddressNewActivity target, View source) {
    this.target = target;

    View view;
    target.acAddressInsertUsername = Utils.findRequiredViewAsType(source, R.id.ac_address_insert_username, "field 'acAddressInsertUsername'", KeyEditItem.class);
    target.acAddressInsertPhone = Utils.findRequiredViewAsType(source, R.id.ac_address_insert_phone, "field 'acAddressInsertPhone'", KeyEditItem.class);
    view = Utils.findRequiredView(source, R.id.ac_address_insert_address, "field 'acAddressInsertAddress' and method 'onViewClicked'");
    target.acAddressInsertAddress = Utils.castView(view, R.id.ac_address_insert_address, "field 'acAddressInsertAddress'", KeyValueItem.class);
    view7f0a002c = view;
    // A DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_new_street_item, "field 'addressNewStreetItem' and method 'onViewClicked'");
    target.addressNewStreetItem = Utils.castView(view, R.id.address_new_street_item, "field 'addressNewStreetItem'", KeyValueItem.class);
    view7f0a017f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.acAddressInsertDetail = Utils.findRequiredViewAsType(source, R.id.ac_address_insert_detail, "field 'acAddressInsertDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_new_default_tv, "field 'addressNewDefaultTv' and method 'onViewClicked'");
    target.addressNewDefaultTv = Utils.castView(view, R.id.address_new_default_tv, "field 'addressNewDefaultTv'", TextView.class);
    view7f0a017e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddressNewActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acAddressInsertUsername = null;
    target.acAddressInsertPhone = null;
    target.acAddressInsertAddress = null;
    target.addressNewStreetItem = null;
    target.acAddressInsertDetail = null;
    target.addressNewDefaultTv = null;

    // Listeners are removed from the stored views so those views no longer hold a reference to the
    // activity.
    view7f0a002c.setOnClickListener(null);
    view7f0a002c = null;
    view7f0a017f.setOnClickListener(null);
    view7f0a017f = null;
    view7f0a017e.setOnClickListener(null);
    view7f0a017e = null;
  }
}
