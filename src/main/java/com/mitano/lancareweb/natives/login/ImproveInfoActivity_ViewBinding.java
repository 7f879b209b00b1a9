/*
 * Connects ImproveInfoActivity's annotated fields to views found by id under a root view, and
 * routes taps on the mobile location, get-code and commit views to the activity's onClick. The
 * constructor fills the fields and sets the listeners; unbind reverses both and may be called only
 * once. The three clickable views are held in fields only so that unbind can remove their
 * listeners.
 */
package com.mitano.lancareweb.natives.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.EditPhoneNumView;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class ImproveInfoActivity_ViewBinding implements Unbinder {
  private ImproveInfoActivity target;

  private View view2131230792;

  private View view2131230798;

  private View view2131230783;

  public ImproveInfoActivity_ViewBinding(ImproveInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run;
    // ButterKnife.bind(this) in init reaches this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ImproveInfoActivity_ViewBinding(final ImproveInfoActivity target, View source) {
    this.target = target;

    View view;
    // Both findRequiredView and findRequiredViewAsType fail when the id is absent or the view has
    // another type; the quoted text names the field in that error.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    view = Utils.findRequiredView(source, R.id.ac_improve_mobile_location, "field 'ac_improve_mobile_location' and method 'onClick'");
    target.ac_improve_mobile_location = Utils.castView(view, R.id.ac_improve_mobile_location, "field 'ac_improve_mobile_location'", TextView.class);
    view2131230792 = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling doClick, so a quick
    // double tap does not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_improve_account = Utils.findRequiredViewAsType(source, R.id.ac_improve_account, "field 'ac_improve_account'", KeyEditItem.class);
    target.ac_improve_password = Utils.findRequiredViewAsType(source, R.id.ac_improve_password, "field 'ac_improve_password'", KeyEditItem.class);
    target.ac_improve_real_name = Utils.findRequiredViewAsType(source, R.id.ac_improve_real_name, "field 'ac_improve_real_name'", KeyEditItem.class);
    target.ac_improve_id_card = Utils.findRequiredViewAsType(source, R.id.ac_improve_id_card, "field 'ac_improve_id_card'", KeyEditItem.class);
    target.ac_improve_phone_num_layout = Utils.findRequiredView(source, R.id.ac_improve_phone_num_layout, "field 'ac_improve_phone_num_layout'");
    target.ac_improve_phone_num = Utils.findRequiredViewAsType(source, R.id.ac_improve_phone_num, "field 'ac_improve_phone_num'", EditPhoneNumView.class);
    target.ac_improve_get_auth_code_layout = Utils.findRequiredView(source, R.id.ac_improve_get_auth_code_layout, "field 'ac_improve_get_auth_code_layout'");
    target.ac_improve_edit_auth_code = Utils.findRequiredViewAsType(source, R.id.ac_improve_edit_auth_code, "field 'ac_improve_edit_auth_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ac_improve_get_auth_code_btn, "field 'ac_improve_get_auth_code_btn' and method 'onClick'");
    target.ac_improve_get_auth_code_btn = Utils.castView(view, R.id.ac_improve_get_auth_code_btn, "field 'ac_improve_get_auth_code_btn'", TextView.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_tips_box = Utils.findRequiredViewAsType(source, R.id.ll_tips_box, "field 'll_tips_box'", LinearLayout.class);
    target.txt_tips_content = Utils.findRequiredViewAsType(source, R.id.txt_tips_content, "field 'txt_tips_content'", TextView.class);
    // The commit view has no field in the activity; it is only wired to onClick.
    view = Utils.findRequiredView(source, R.id.ac_improve_info_commit, "method 'onClick'");
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImproveInfoActivity target = this.target;
    // Clearing target first means a second call fails here instead of touching fields already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.ac_improve_mobile_location = null;
    target.ac_improve_account = null;
    target.ac_improve_password = null;
    target.ac_improve_real_name = null;
    target.ac_improve_id_card = null;
    target.ac_improve_phone_num_layout = null;
    target.ac_improve_phone_num = null;
    target.ac_improve_get_auth_code_layout = null;
    target.ac_improve_edit_auth_code = null;
    target.ac_improve_get_auth_code_btn = null;
    target.ll_tips_box = null;
    target.txt_tips_content = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners after unbind.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
