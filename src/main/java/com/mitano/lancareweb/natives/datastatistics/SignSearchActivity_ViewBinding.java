/*
 * Connects SignSearchActivity's view fields and handler methods to the views of its layout, and
 * releases them again on unbind. The constructor looks up each required view in the given root,
 * which is the window's decor view by default, and casts it into the matching field. For views
 * with handlers, it also keeps the view and attaches a listener that forwards to onClick,
 * afterTextChanged or onItemClick. unbind clears those fields, detaches each listener and can run
 * only once. An instance is created through ButterKnife.bind, which the activity calls after
 * setContentView so the views exist.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class SignSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null here and throws.
   */
  private SignSearchActivity target;

  /**
   * Each stored view is kept only so unbind can remove the listener attached to it.
   */
  private View view2131362259;

  private View view2131362709;

  private View view2131362565;

  /**
   * The watcher is kept because removing it in unbind needs the same instance.
   */
  private TextWatcher view2131362565TextWatcher;

  private View view2131363553;

  private View view2131364145;

  private View view2131363052;

  private View view2131364638;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public SignSearchActivity_ViewBinding(SignSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignSearchActivity_ViewBinding(final SignSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the error when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131362259 = view;
    // The debouncing listener filters rapid repeat clicks, so a fast double tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.clinic_title_name, "field 'titleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    view2131362709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clinic_search, "field 'clinicSearch' and method 'afterTextChanged'");
    target.clinicSearch = Utils.castView(view, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
    view2131362565 = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks do nothing.
    view2131362565TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131362565TextWatcher);
    view = Utils.findRequiredView(source, R.id.lenove_result_list, "field 'lenoveResultList' and method 'onItemClick'");
    target.lenoveResultList = Utils.castView(view, R.id.lenove_result_list, "field 'lenoveResultList'", MineListView.class);
    view2131363553 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Forwards only the position, which the activity uses as an index into its suggestion list.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDateText' and method 'onClick'");
    target.nowDateText = Utils.castView(view, R.id.now_date, "field 'nowDateText'", TextView.class);
    view2131364145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDateText' and method 'onClick'");
    target.futureDateText = Utils.castView(view, R.id.future_date, "field 'futureDateText'", TextView.class);
    view2131363052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_clinic, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search_clinic, "field 'search'", TextView.class);
    view2131364638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no handlers, so only the field is assigned and no view reference is kept.
    target.clinicNameText = Utils.findRequiredViewAsType(source, R.id.clinic_name, "field 'clinicNameText'", TextView.class);
    target.outPatientList = Utils.findRequiredViewAsType(source, R.id.out_patient_list, "field 'outPatientList'", MineListView.class);
    target.out_patient_rl = Utils.findRequiredViewAsType(source, R.id.out_patient_lr, "field 'out_patient_rl'", RelativeLayout.class);
    target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", MineListView.class);
    target.server_rl = Utils.findRequiredViewAsType(source, R.id.server_lr, "field 'server_rl'", RelativeLayout.class);
    target.liveNessList = Utils.findRequiredViewAsType(source, R.id.liveness_list, "field 'liveNessList'", MineListView.class);
    target.live_ness_rl = Utils.findRequiredViewAsType(source, R.id.liveness_lr, "field 'live_ness_rl'", RelativeLayout.class);
    target.detial_info = Utils.findRequiredViewAsType(source, R.id.detial_info, "field 'detial_info'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignSearchActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.delete = null;
    target.clinicSearch = null;
    target.lenoveResultList = null;
    target.nowDateText = null;
    target.futureDateText = null;
    target.search = null;
    target.clinicNameText = null;
    target.outPatientList = null;
    target.out_patient_rl = null;
    target.serverList = null;
    target.server_rl = null;
    target.liveNessList = null;
    target.live_ness_rl = null;
    target.detial_info = null;

    // Each listener is removed before the stored view reference is dropped, so the views no longer
    // call back into the activity.
    view2131362259.setOnClickListener(null);
    view2131362259 = null;
    view2131362709.setOnClickListener(null);
    view2131362709 = null;
    ((TextView) view2131362565).removeTextChangedListener(view2131362565TextWatcher);
    view2131362565TextWatcher = null;
    view2131362565 = null;
    ((AdapterView<?>) view2131363553).setOnItemClickListener(null);
    view2131363553 = null;
    view2131364145.setOnClickListener(null);
    view2131364145 = null;
    view2131363052.setOnClickListener(null);
    view2131363052 = null;
    view2131364638.setOnClickListener(null);
    view2131364638 = null;
  }
}
