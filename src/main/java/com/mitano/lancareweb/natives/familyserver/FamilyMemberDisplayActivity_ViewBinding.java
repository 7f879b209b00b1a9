/*
 * Binds the views of a FamilyMemberDisplayActivity layout to that activity's fields and sends taps
 * on fourteen of them to its single onClick method; unbind undoes both. The constructor finds each
 * view by resource id under a source view, casts it to the field's type and assigns it. It also
 * keeps a private reference to every clickable view so that view's listener can be removed later.
 * Every listener calls target.onClick with the tapped view, so the activity must tell the buttons
 * apart by id. unbind may run only once, and afterwards the activity's bound fields are null.
 */
package com.mitano.lancareweb.natives.familyserver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;

public class FamilyMemberDisplayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FamilyMemberDisplayActivity target;

  /**
   * Each private View field below holds one clickable view, so unbind can clear its listener even
   * where the activity keeps no field for that view, as with onlineConsultView.
   */
  private View healthRecordsView;

  private View registerView;

  private View referralRecordView;

  private View inoculationReservationView;

  private View deleteMemberView;

  private View editInfoView;

  private View onlineBuyMedicineView;

  private View oldAgeServiceView;

  private View showReportView;

  private View sacnQrcodeView;

  private View alreadySignListView;

  private View yibaoPingzhengView;

  private View yueduZongjieView;

  private View onlineConsultView;

  /**
   * Binds against the window's decor view, so the search covers all the content the activity has
   * set; setContentView must already have run or the required lookups fail.
   */
  public FamilyMemberDisplayActivity_ViewBinding(FamilyMemberDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. The first id missing from source throws an exception naming
   * the field from its quoted description, and the fields before it stay assigned.
   */
  public FamilyMemberDisplayActivity_ViewBinding(final FamilyMemberDisplayActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class; a missing id or
    // a wrong view type ends binding with an exception rather than leaving the field null.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircularImage.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id_card = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'id_card'", TextView.class);
    target.phone_num = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
    target.relation_ship = Utils.findRequiredViewAsType(source, R.id.relation_ship, "field 'relation_ship'", TextView.class);
    target.guardian_name = Utils.findRequiredViewAsType(source, R.id.guardian_name, "field 'guardian_name'", TextView.class);
    target.guardian_id_card = Utils.findRequiredViewAsType(source, R.id.guardian_id_card, "field 'guardian_id_card'", TextView.class);
    target.title_info = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'title_info'", TextView.class);
    target.ll_guardian_box = Utils.findRequiredViewAsType(source, R.id.ll_guardian_box, "field 'll_guardian_box'", LinearLayout.class);
    target.rr_two = Utils.findRequiredViewAsType(source, R.id.rr_two, "field 'rr_two'", RelativeLayout.class);
    // Each clickable view is found as a plain View first, so the same object serves both as the
    // cast field and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.health_records, "field 'health_records' and method 'onClick'");
    target.health_records = Utils.castView(view, R.id.health_records, "field 'health_records'", RelativeLayout.class);
    healthRecordsView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once. p0 is the tapped view, passed on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", RelativeLayout.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.referral_record, "field 'referral_record' and method 'onClick'");
    target.referral_record = Utils.castView(view, R.id.referral_record, "field 'referral_record'", RelativeLayout.class);
    referralRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inoculation_reservation, "field 'inoculation_reservation' and method 'onClick'");
    target.inoculation_reservation = Utils.castView(view, R.id.inoculation_reservation, "field 'inoculation_reservation'", RelativeLayout.class);
    inoculationReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_member, "field 'delete_member' and method 'onClick'");
    // delete_member and edit_info are cast to TextView, unlike the RelativeLayout rows around
    // them; the cast fails if the layout uses another view type for these ids.
    target.delete_member = Utils.castView(view, R.id.delete_member, "field 'delete_member'", TextView.class);
    deleteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_info, "field 'edit_info' and method 'onClick'");
    target.edit_info = Utils.castView(view, R.id.edit_info, "field 'edit_info'", TextView.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_delete_box gets no click handler; it is only assigned to the activity.
    target.ll_delete_box = Utils.findRequiredViewAsType(source, R.id.ll_delete_box, "field 'll_delete_box'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.online_buy_medicine, "field 'online_buy_medicine' and method 'onClick'");
    target.online_buy_medicine = Utils.castView(view, R.id.online_buy_medicine, "field 'online_buy_medicine'", RelativeLayout.class);
    onlineBuyMedicineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.old_age_service, "field 'old_age_service' and method 'onClick'");
    target.old_age_service = Utils.castView(view, R.id.old_age_service, "field 'old_age_service'", RelativeLayout.class);
    oldAgeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_report, "field 'show_report' and method 'onClick'");
    target.show_report = Utils.castView(view, R.id.show_report, "field 'show_report'", RelativeLayout.class);
    showReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sacn_qrcode, "field 'sacn_qrcode' and method 'onClick'");
    target.sacn_qrcode = Utils.castView(view, R.id.sacn_qrcode, "field 'sacn_qrcode'", RelativeLayout.class);
    sacnQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.already_sign_list, "field 'already_sign_list' and method 'onClick'");
    target.already_sign_list = Utils.castView(view, R.id.already_sign_list, "field 'already_sign_list'", RelativeLayout.class);
    alreadySignListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yibao_pingzheng, "field 'yibao_pingzheng' and method 'onClick'");
    target.yibao_pingzheng = Utils.castView(view, R.id.yibao_pingzheng, "field 'yibao_pingzheng'", RelativeLayout.class);
    yibaoPingzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuedu_zongjie, "field 'yuedu_zongjie' and method 'onClick'");
    target.yuedu_zongjie = Utils.castView(view, R.id.yuedu_zongjie, "field 'yuedu_zongjie'", RelativeLayout.class);
    yueduZongjieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // online_consult gets a listener but no activity field, so its description names only the
    // method, and unbind has no field of it to null.
    view = Utils.findRequiredView(source, R.id.online_consult, "method 'onClick'");
    onlineConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps access to the activity after this.target is cleared on the next line.
    FamilyMemberDisplayActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means the activity no longer points at the views of this
    // layout.
    target.img_head = null;
    target.name = null;
    target.id_card = null;
    target.phone_num = null;
    target.relation_ship = null;
    target.guardian_name = null;
    target.guardian_id_card = null;
    target.title_info = null;
    target.ll_guardian_box = null;
    target.rr_two = null;
    target.health_records = null;
    target.register = null;
    target.referral_record = null;
    target.inoculation_reservation = null;
    target.delete_member = null;
    target.edit_info = null;
    target.ll_delete_box = null;
    target.online_buy_medicine = null;
    target.old_age_service = null;
    target.show_report = null;
    target.sacn_qrcode = null;
    target.already_sign_list = null;
    target.yibao_pingzheng = null;
    target.yuedu_zongjie = null;

    // Removing each listener breaks the link from the view back to the activity, which each
    // anonymous listener holds through the captured target.
    healthRecordsView.setOnClickListener(null);
    healthRecordsView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    referralRecordView.setOnClickListener(null);
    referralRecordView = null;
    inoculationReservationView.setOnClickListener(null);
    inoculationReservationView = null;
    deleteMemberView.setOnClickListener(null);
    deleteMemberView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    onlineBuyMedicineView.setOnClickListener(null);
    onlineBuyMedicineView = null;
    oldAgeServiceView.setOnClickListener(null);
    oldAgeServiceView = null;
    showReportView.setOnClickListener(null);
    showReportView = null;
    sacnQrcodeView.setOnClickListener(null);
    sacnQrcodeView = null;
    alreadySignListView.setOnClickListener(null);
    alreadySignListView = null;
    yibaoPingzhengView.setOnClickListener(null);
    yibaoPingzhengView = null;
    yueduZongjieView.setOnClickListener(null);
    yueduZongjieView = null;
    onlineConsultView.setOnClickListener(null);
    onlineConsultView = null;
  }
}
