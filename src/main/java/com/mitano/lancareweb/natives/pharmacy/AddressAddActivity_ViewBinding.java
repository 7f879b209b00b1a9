/*
 * Connects AddressAddActivity's fields to the views in its layout and sends clicks on the city,
 * search and confirm views to its onViewClicked method. The constructor finds each view by id,
 * casts it to the field's type, and keeps the three clickable views so their listeners can be
 * removed later. unbind may run only once: it nulls the target's fields, removes the click
 * listeners and drops its own references.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CustomMapView;

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  /**
   * The three View fields keep the clickable views only so that unbind can remove their listeners.
   */
  private View addressAddCityView;

  private View addressAddSearchBtnView;

  private View addressAddConfirmView;

  public AddressAddActivity_ViewBinding(AddressAddActivity target) {
    // This form searches the window's decor view, so it must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not a TextView. The description string names the field in that error.
    view = Utils.findRequiredView(source, R.id.address_add_city, "field 'addressAddCity' and method 'onViewClicked'");
    target.addressAddCity = Utils.castView(view, R.id.address_add_city, "field 'addressAddCity'", TextView.class);
    addressAddCityView = view;
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap reaches onViewClicked only once. All three views share that method, which
    // receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addressAddEditText = Utils.findRequiredViewAsType(source, R.id.address_add_edit_text, "field 'addressAddEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.address_add_search_btn, "field 'addressAddSearchBtn' and method 'onViewClicked'");
    target.addressAddSearchBtn = Utils.castView(view, R.id.address_add_search_btn, "field 'addressAddSearchBtn'", TextView.class);
    addressAddSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_add_confirm, "field 'addressAddConfirm' and method 'onViewClicked'");
    target.addressAddConfirm = Utils.castView(view, R.id.address_add_confirm, "field 'addressAddConfirm'", TextView.class);
    addressAddConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click listener, so each one is found and cast in a single step.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", CustomMapView.class);
    target.addressAddSearchLayout = Utils.findRequiredViewAsType(source, R.id.address_add_search_layout, "field 'addressAddSearchLayout'", LinearLayout.class);
    target.addressAddPositionLayout = Utils.findRequiredViewAsType(source, R.id.address_add_position_layout, "field 'addressAddPositionLayout'", LinearLayout.class);
    target.poiSearchListView = Utils.findRequiredViewAsType(source, R.id.poi_search_list_view, "field 'poiSearchListView'", ListView.class);
    target.addressAddPoiItemIcon = Utils.findRequiredViewAsType(source, R.id.address_add_poi_item_icon, "field 'addressAddPoiItemIcon'", ImageView.class);
    target.addressAddPoiItemCityname = Utils.findRequiredViewAsType(source, R.id.address_add_poi_item_cityname, "field 'addressAddPoiItemCityname'", TextView.class);
    target.addressAddPoiItemCityaddress = Utils.findRequiredViewAsType(source, R.id.address_add_poi_item_cityaddress, "field 'addressAddPoiItemCityaddress'", TextView.class);
    target.addressAddSearchBtnLayout = Utils.findRequiredViewAsType(source, R.id.address_add_search_btn_layout, "field 'addressAddSearchBtnLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressAddActivity target = this.target;
    // Because target is set to null first, a second unbind call fails at this point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressAddCity = null;
    target.addressAddEditText = null;
    target.addressAddSearchBtn = null;
    target.addressAddConfirm = null;
    target.mapView = null;
    target.addressAddSearchLayout = null;
    target.addressAddPositionLayout = null;
    target.poiSearchListView = null;
    target.addressAddPoiItemIcon = null;
    target.addressAddPoiItemCityname = null;
    target.addressAddPoiItemCityaddress = null;
    target.addressAddSearchBtnLayout = null;

    // The listeners are removed before the references are dropped, so the views no longer hold
    // handlers that point back to the activity.
    addressAddCityView.setOnClickListener(null);
    addressAddCityView = null;
    addressAddSearchBtnView.setOnClickListener(null);
    addressAddSearchBtnView = null;
    addressAddConfirmView.setOnClickListener(null);
    addressAddConfirmView = null;
  }
}
