/*
 * Connects DQueryRecordsActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's fields. Clickable views get a listener that forwards to
 * target.doClickEvent, which has to tell the buttons apart by the view it receives. The binding
 * keeps its own references to those clicked views so unbind can remove the listeners. unbind works
 * once; afterwards the activity's fields are null and a second call throws.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * Binds the views and clicks that the activity names with @BindView and @OnClick.
 */
public class DQueryRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means unbind has already run.
   */
  private DQueryRecordsActivity target;

  /**
   * These references exist only so unbind can detach the listeners. title_right_text has no
   * matching activity field, so its entry here is the only reference to that view.
   */
  private View view_d_query_date_btn;
  private View view_d_query_btn;
  private View view_d_search_btn;
  private View view_title_right_text;
  private View view_search_close_btn;
  private View view_search_state_btn;

  public DQueryRecordsActivity_ViewBinding(DQueryRecordsActivity target) {
    // Binds against the window's decor view, so every id is looked up across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public DQueryRecordsActivity_ViewBinding(final DQueryRecordsActivity target, View source) {
    this.target = target;

    View view;
    target.mFrameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mFrameContent'", FrameLayout.class);
    // findRequiredView throws IllegalStateException if the id is not found in source, and castView
    // throws if the view has another type. A layout change that drops or retypes one of these
    // views therefore fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.d_query_date_btn, "field 'dQueryDateBtn' and method 'doClickEvent'");
    target.dQueryDateBtn = Utils.castView(view, R.id.d_query_date_btn, "field 'dQueryDateBtn'", TextView.class);
    view_d_query_date_btn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a quick double tap reaches doClickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_query_btn, "field 'dQueryBtn' and method 'doClickEvent'");
    target.dQueryBtn = Utils.castView(view, R.id.d_query_btn, "field 'dQueryBtn'", ImageView.class);
    view_d_query_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.d_search_btn, "field 'dSearchBtn' and method 'doClickEvent'");
    target.dSearchBtn = Utils.castView(view, R.id.d_search_btn, "field 'dSearchBtn'", TextView.class);
    view_d_search_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'doClickEvent'");
    target.searchCloseBtn = Utils.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'", ImageView.class);
    view_search_close_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    // Bound as a field only, with no click listener; dRecordSearchContainer below is the same.
    target.dSearchEt = Utils.findRequiredViewAsType(source, R.id.d_search_et, "field 'dSearchEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_state_btn, "field 'searchStateBtn' and method 'doClickEvent'");
    target.searchStateBtn = Utils.castView(view, R.id.search_state_btn, "field 'searchStateBtn'", TextView.class);
    view_search_state_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
    target.dRecordSearchContainer = Utils.findRequiredViewAsType(source, R.id.d_record_search_container, "field 'dRecordSearchContainer'", LinearLayout.class);
    // Listener only, no field: the activity receives these clicks in doClickEvent but holds no
    // reference to the view.
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'doClickEvent'");
    view_title_right_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DQueryRecordsActivity target = this.target;
    // A second unbind fails here instead of reaching the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the check above catches every later call.
    this.target = null;

    target.mFrameContent = null;
    target.dQueryDateBtn = null;
    target.dQueryBtn = null;
    target.dSearchBtn = null;
    target.searchCloseBtn = null;
    target.dSearchEt = null;
    target.searchStateBtn = null;
    target.dRecordSearchContainer = null;

    // Removing each listener drops the inner class's reference to target, so these views no longer
    // hold on to the activity.
    view_d_query_date_btn.setOnClickListener(null);
    view_d_query_date_btn = null;
    view_d_query_btn.setOnClickListener(null);
    view_d_query_btn = null;
    view_d_search_btn.setOnClickListener(null);
    view_d_search_btn = null;
    view_title_right_text.setOnClickListener(null);
    view_title_right_text = null;
    view_search_close_btn.setOnClickListener(null);
    view_search_close_btn = null;
    view_search_state_btn.setOnClickListener(null);
    view_search_state_btn = null;
  }
}
