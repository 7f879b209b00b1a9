/*
 * Wires the activity's bound view fields to views by id and clears them again. The one-argument
 * constructor uses the window's decor view as the search root; each lookup casts the view to the
 * field's type, and the quoted field name appears in the error raised when a view is missing.
 * unbind nulls every field and drops the target, so a second call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectCityTempActivity_ViewBinding implements Unbinder {
  private SelectCityTempActivity target;

  public SelectCityTempActivity_ViewBinding(SelectCityTempActivity target) {
    // Needs setContentView to have run already, so the decor view contains the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityTempActivity_ViewBinding(SelectCityTempActivity target, View source) {
    this.target = target;

    target.city_list = Utils.findRequiredViewAsType(source, R.id.city_temp_list, "field 'city_list'", RecyclerView.class);
    target.search_result = Utils.findRequiredViewAsType(source, R.id.search_temp_result, "field 'search_result'", RecyclerView.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_temp_noresult, "field 'tv_noresult'", TextView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_temp_nonoresult, "field 'img_nonoresult'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_temp_search, "field 'edit_search'", EditText.class);
    target.lng_city = Utils.findRequiredViewAsType(source, R.id.lng_temp_city, "field 'lng_city'", TextView.class);
    target.pbLocate = Utils.findRequiredViewAsType(source, R.id.pbLocate_temp, "field 'pbLocate'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectCityTempActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city_list = null;
    target.search_result = null;
    target.tv_noresult = null;
    target.img_nonoresult = null;
    target.edit_search = null;
    target.lng_city = null;
    target.pbLocate = null;
  }
}
