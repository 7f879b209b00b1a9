/*
 * Connects AppActiveSearchActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches listeners that forward text changes and
 * clicks to the activity's afterTextChanged and onClick. Each view that carries a listener is also
 * kept here so unbind can detach it later. unbind clears the activity's view fields and removes
 * every listener, and it may run only once.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class AppActiveSearchActivity_ViewBinding implements Unbinder {
  private AppActiveSearchActivity target;

  private View clinicSearchView;
  private TextWatcher clinicSearchTextWatcher;
  private View nowDateView;
  private View futureDateView;
  private View backView;
  private View deleteView;
  private View searchClinicView;

  public AppActiveSearchActivity_ViewBinding(AppActiveSearchActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AppActiveSearchActivity_ViewBinding(final AppActiveSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this description names the field and the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
    target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
    clinicSearchView = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    clinicSearchTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(clinicSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDate' and method 'onClick'");
    target.nowDate = Utils.castView(view, R.id.now_date, "field 'nowDate'", TextView.class);
    nowDateView = view;
    // DebouncingOnClickListener drops clicks that arrive within its debounce window after an
    // earlier one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDate' and method 'onClick'");
    target.futureDate = Utils.castView(view, R.id.future_date, "field 'futureDate'", TextView.class);
    futureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are stored as fields only and get no listener, so no view reference is kept
    // for them here.
    target.appActiveList = Utils.findRequiredViewAsType(source, R.id.app_active_list, "field 'appActiveList'", MineListView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clinic, "method 'onClick'");
    searchClinicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppActiveSearchActivity target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clinicSearch = null;
    target.nowDate = null;
    target.futureDate = null;
    target.appActiveList = null;
    target.titleInfo = null;

    ((TextView) clinicSearchView).removeTextChangedListener(clinicSearchTextWatcher);
    // The watcher and the click listeners are removed from the views themselves so those views no
    // longer hold the activity after unbinding.
    clinicSearchTextWatcher = null;
    clinicSearchView = null;
    nowDateView.setOnClickListener(null);
    nowDateView = null;
    futureDateView.setOnClickListener(null);
    futureDateView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    searchClinicView.setOnClickListener(null);
    searchClinicView = null;
  }
}
