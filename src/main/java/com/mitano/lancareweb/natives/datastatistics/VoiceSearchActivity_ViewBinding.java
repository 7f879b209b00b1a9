/*
 * Connects the VoiceSearchActivity layout to the activity through ButterKnife. The constructor
 * looks up each required view by id and stores five of them in the activity's fields. It routes
 * edits in the clinic search box to afterTextChanged, and clicks on five views to the one onClick
 * method. Views that get a listener are also kept in this object's own fields so that unbind can
 * detach those listeners later; unbind may run only once.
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

public class VoiceSearchActivity_ViewBinding implements Unbinder {
  private VoiceSearchActivity target;

  private View clinicSearchView;

  private TextWatcher clinicSearchWatcher;

  private View nowDateView;

  private View futureDateView;

  private View backView;

  private View deleteView;

  private View searchClinicView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs; otherwise the required lookups throw.
   */
  public VoiceSearchActivity_ViewBinding(VoiceSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoiceSearchActivity_ViewBinding(final VoiceSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception ButterKnife throws when the id is
    // missing or the view has the wrong type, naming the field and method this view feeds.
    view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
    target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
    clinicSearchView = view;
    // Only afterTextChanged is forwarded, with the resulting Editable; the other two callbacks are
    // empty, so the activity sees each edit after it has been applied.
    clinicSearchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(clinicSearchWatcher);
    view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDate' and method 'onClick'");
    target.nowDate = Utils.castView(view, R.id.now_date, "field 'nowDate'", TextView.class);
    nowDateView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick, which passes the clicked view on so onClick can tell the views apart by id.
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
    // voiceList and titleInfo get no listener, so no reference is kept here and unbind only clears
    // the activity fields for them.
    target.voiceList = Utils.findRequiredViewAsType(source, R.id.voice_list, "field 'voiceList'", MineListView.class);
    target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
    // These three views only need a click handler, so nothing is stored on the activity; the field
    // here exists only for unbind.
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
    VoiceSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.clinicSearch = null;
    target.nowDate = null;
    target.futureDate = null;
    target.voiceList = null;
    target.titleInfo = null;

    ((TextView) clinicSearchView).removeTextChangedListener(clinicSearchWatcher);
    clinicSearchWatcher = null;
    clinicSearchView = null;
    // Each listener is detached before the reference is dropped, so the views no longer hold
    // handlers that call into the activity.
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
