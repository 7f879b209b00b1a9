/*
 * Connects PharmacyScreenActivity's annotated view fields and listeners to the views in a layout,
 * and undoes all of it in unbind. The constructor looks up each view by resource id under a root
 * view and assigns it to the activity's field. It then attaches a text watcher or a click listener
 * that forwards to the activity's afterTextChanged or onClick. Each view that receives a listener
 * is also kept in a field here, so unbind can remove that listener later. unbind may run only once
 * per instance.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyDropDownView;

public class PharmacyScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call to unbind is detected.
   */
  private PharmacyScreenActivity target;

  private View view7f0a09ab;

  /**
   * Kept so that unbind can remove this exact watcher instance from the input field.
   */
  private TextWatcher view7f0a09abTextWatcher;

  private View view7f0a0b7d;

  private View view7f0a01b2;

  private View view7f0a0c88;

  private View view7f0a01d3;

  private View view7f0a09af;

  public PharmacyScreenActivity_ViewBinding(PharmacyScreenActivity target) {
    // When only the activity is given, its window's decor view serves as the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PharmacyScreenActivity_ViewBinding(final PharmacyScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing; the description string names the field and
    // method that need it, for the error message.
    view = Utils.findRequiredView(source, R.id.pharmacy_input, "field 'pharmacyInput' and method 'afterTextChanged'");
    target.pharmacyInput = Utils.castView(view, R.id.pharmacy_input, "field 'pharmacyInput'", EditText.class);
    view7f0a09ab = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    view7f0a09abTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a09abTextWatcher);
    target.screenList = Utils.findRequiredViewAsType(source, R.id.screen_list, "field 'screenList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shop_car, "field 'shopCar' and method 'onClick'");
    target.shopCar = Utils.castView(view, R.id.shop_car, "field 'shopCar'", ImageView.class);
    view7f0a0b7d = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ask_to_doc, "field 'askToDoc' and method 'onClick'");
    target.askToDoc = Utils.castView(view, R.id.ask_to_doc, "field 'askToDoc'", ImageView.class);
    view7f0a01b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopCarNum = Utils.findRequiredViewAsType(source, R.id.shop_car_num, "field 'shopCarNum'", TextView.class);
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", PharmacyDropDownView.class);
    // The title, back and delete views have no field in the activity; only their click listeners
    // are wired, and the views are kept here so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.title, "method 'onClick'");
    view7f0a0c88 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0a01d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pharmacy_search_delete, "method 'onClick'");
    view7f0a09af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PharmacyScreenActivity target = this.target;
    // A second call to unbind throws instead of dereferencing views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields keeps it from holding views once it is unbound.
    target.pharmacyInput = null;
    target.screenList = null;
    target.shopCar = null;
    target.askToDoc = null;
    target.shopCarNum = null;
    target.screenTitle = null;

    ((TextView) view7f0a09ab).removeTextChangedListener(view7f0a09abTextWatcher);
    view7f0a09abTextWatcher = null;
    view7f0a09ab = null;
    view7f0a0b7d.setOnClickListener(null);
    view7f0a0b7d = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
    view7f0a0c88.setOnClickListener(null);
    view7f0a0c88 = null;
    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;
    view7f0a09af.setOnClickListener(null);
    view7f0a09af = null;
  }
}
