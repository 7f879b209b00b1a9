/*
 * Binds the views of the DExplainDetailActivity layout into the activity's fields and routes
 * clicks on three views to its onViewClicked method; unbind undoes both. The constructor looks up
 * each required view by resource id, casting it where a type is given. It keeps the three
 * clickable views in its own fields so unbind can detach their listeners after the activity's
 * fields are nulled. Construction must happen after the layout is in place, and unbind works only
 * once because the first call clears the target.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.suke.widget.SwitchButton;

/**
 * Holds the activity being bound and the clickable views, so the same binding instance must be the
 * one that is later unbound.
 */
public class DExplainDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value marks the bindings as
   * already cleared.
   */
  private DExplainDetailActivity target;

  /**
   * Kept here as well as in the activity field so its click listener can still be detached in
   * unbind after that field is nulled.
   */
  private View dCheckExplainCompleteBtnView;

  /**
   * The title's right-hand text has no field in the activity; only this reference keeps it for
   * unbind.
   */
  private View titleRightTextView;

  /**
   * Like titleRightTextView, this confirm view is bound only for clicks, so this is its only
   * reference.
   */
  private View acAppointCheckConfirmView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole window;
   * the content view must already be set or the required lookups fail.
   */
  public DExplainDetailActivity_ViewBinding(DExplainDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * quoted description names the field in that error.
   */
  public DExplainDetailActivity_ViewBinding(final DExplainDetailActivity target, View source) {
    this.target = target;

    View view;
    // The member icon must be a CircularImage in the layout, not just any ImageView, or the typed
    // lookup fails.
    target.dMemberIcon = Utils.findRequiredViewAsType(source, R.id.d_member_icon, "field 'dMemberIcon'", CircularImage.class);
    target.dMemberName = Utils.findRequiredViewAsType(source, R.id.d_member_name, "field 'dMemberName'", TextView.class);
    target.dMemberAge = Utils.findRequiredViewAsType(source, R.id.d_member_age, "field 'dMemberAge'", TextView.class);
    target.dMemberNameLayout = Utils.findRequiredViewAsType(source, R.id.d_member_name_layout, "field 'dMemberNameLayout'", LinearLayout.class);
    target.dMemberTel = Utils.findRequiredViewAsType(source, R.id.d_member_tel, "field 'dMemberTel'", TextView.class);
    target.dMemberIdnum = Utils.findRequiredViewAsType(source, R.id.d_member_idnum, "field 'dMemberIdnum'", TextView.class);
    target.dCheckTypeName = Utils.findRequiredViewAsType(source, R.id.d_check_type_name, "field 'dCheckTypeName'", TextView.class);
    target.dCheckReportBtn = Utils.findRequiredViewAsType(source, R.id.d_check_report_btn, "field 'dCheckReportBtn'", TextView.class);
    target.dCheckPlaceName = Utils.findRequiredViewAsType(source, R.id.d_check_place_name, "field 'dCheckPlaceName'", TextView.class);
    target.dCheckTimeS = Utils.findRequiredViewAsType(source, R.id.d_check_time_s, "field 'dCheckTimeS'", TextView.class);
    target.dCheckTimeE = Utils.findRequiredViewAsType(source, R.id.d_check_time_e, "field 'dCheckTimeE'", TextView.class);
    target.dCheckExplainExtendContainer = Utils.findRequiredViewAsType(source, R.id.d_check_explain_extend_container, "field 'dCheckExplainExtendContainer'", RelativeLayout.class);
    target.dCheckExplainTitleLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_title_layout, "field 'dCheckExplainTitleLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type is accepted for this divider line.
    target.dCheckExplainTitleLayoutLine = Utils.findRequiredView(source, R.id.d_check_explain_title_layout_line, "field 'dCheckExplainTitleLayoutLine'");
    target.dCheckApplySuccessImg = Utils.findRequiredViewAsType(source, R.id.d_check_apply_success_img, "field 'dCheckApplySuccessImg'", ImageView.class);
    target.dCheckApplyExpertState = Utils.findRequiredViewAsType(source, R.id.d_check_apply_expert_state, "field 'dCheckApplyExpertState'", TextView.class);
    target.dCheckPushExplainLayout = Utils.findRequiredViewAsType(source, R.id.d_check_push_explain_layout, "field 'dCheckPushExplainLayout'", LinearLayout.class);
    // The push toggle is the SwitchButton widget from the com.suke library, so the layout must use
    // that class at this id.
    target.dCheckPushExplain = Utils.findRequiredViewAsType(source, R.id.d_check_push_explain, "field 'dCheckPushExplain'", SwitchButton.class);
    target.dCheckExplainLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_layout, "field 'dCheckExplainLayout'", LinearLayout.class);
    target.dCheckExpertName = Utils.findRequiredViewAsType(source, R.id.d_check_expert_name, "field 'dCheckExpertName'", TextView.class);
    target.dCheckExplainTimeS = Utils.findRequiredViewAsType(source, R.id.d_check_explain_time_s, "field 'dCheckExplainTimeS'", TextView.class);
    target.dCheckExplainEndLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_end_layout, "field 'dCheckExplainEndLayout'", RelativeLayout.class);
    target.dCheckExplainTimeE = Utils.findRequiredViewAsType(source, R.id.d_check_explain_time_e, "field 'dCheckExplainTimeE'", TextView.class);
    target.dCheckExplainContainer = Utils.findRequiredViewAsType(source, R.id.d_check_explain_container, "field 'dCheckExplainContainer'", LinearLayout.class);
    target.dCheckExplainContent = Utils.findRequiredViewAsType(source, R.id.d_check_explain_content, "field 'dCheckExplainContent'", TextView.class);
    target.dCheckExplainEtLayout = Utils.findRequiredViewAsType(source, R.id.d_check_explain_et_layout, "field 'dCheckExplainEtLayout'", LinearLayout.class);
    target.dCheckExplainEt = Utils.findRequiredViewAsType(source, R.id.d_check_explain_et, "field 'dCheckExplainEt'", EditText.class);
    // Found once and used both as the activity field and as the click source, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.d_check_explain_complete_btn, "field 'dCheckExplainCompleteBtn' and method 'onViewClicked'");
    // castView checks the already found view against TextView without a second lookup.
    target.dCheckExplainCompleteBtn = Utils.castView(view, R.id.d_check_explain_complete_btn, "field 'dCheckExplainCompleteBtn'", TextView.class);
    dCheckExplainCompleteBtnView = view;
    // The debouncing listener drops taps that arrive before the previous click has finished
    // posting, so a quick double tap calls onViewClicked once; all three listeners forward to that
    // same method, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.acAppointCheckBottom = Utils.findRequiredViewAsType(source, R.id.ac_appoint_check_bottom, "field 'acAppointCheckBottom'", LinearLayout.class);
    target.acCheckTotalFee = Utils.findRequiredViewAsType(source, R.id.ac_check_total_fee, "field 'acCheckTotalFee'", TextView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.title_right_text, "method 'onViewClicked'");
    titleRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_appoint_check_confirm, "method 'onViewClicked'");
    acAppointCheckConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every field it set in the activity, then detaches the three listeners so the views no
   * longer hold the anonymous listeners that capture the activity.
   */
  @Override
  public void unbind() {
    DExplainDetailActivity target = this.target;
    // A second unbind, or unbind on a binding whose target was cleared, throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referencing the activity even if a
    // later step throws.
    this.target = null;

    target.dMemberIcon = null;
    target.dMemberName = null;
    target.dMemberAge = null;
    target.dMemberNameLayout = null;
    target.dMemberTel = null;
    target.dMemberIdnum = null;
    target.dCheckTypeName = null;
    target.dCheckReportBtn = null;
    target.dCheckPlaceName = null;
    target.dCheckTimeS = null;
    target.dCheckTimeE = null;
    target.dCheckExplainExtendContainer = null;
    target.dCheckExplainTitleLayout = null;
    target.dCheckExplainTitleLayoutLine = null;
    target.dCheckApplySuccessImg = null;
    target.dCheckApplyExpertState = null;
    target.dCheckPushExplainLayout = null;
    target.dCheckPushExplain = null;
    target.dCheckExplainLayout = null;
    target.dCheckExpertName = null;
    target.dCheckExplainTimeS = null;
    target.dCheckExplainEndLayout = null;
    target.dCheckExplainTimeE = null;
    target.dCheckExplainContainer = null;
    target.dCheckExplainContent = null;
    target.dCheckExplainEtLayout = null;
    target.dCheckExplainEt = null;
    target.dCheckExplainCompleteBtn = null;
    target.acAppointCheckBottom = null;
    target.acCheckTotalFee = null;

    // Listeners are removed through the saved references because the matching activity fields were
    // nulled above; titleRightText and the confirm view have no activity field at all.
    dCheckExplainCompleteBtnView.setOnClickListener(null);
    dCheckExplainCompleteBtnView = null;
    titleRightTextView.setOnClickListener(null);
    titleRightTextView = null;
    acAppointCheckConfirmView.setOnClickListener(null);
    acAppointCheckConfirmView = null;
  }
}
