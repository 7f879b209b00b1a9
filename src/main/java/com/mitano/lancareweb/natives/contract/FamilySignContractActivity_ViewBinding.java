/*
 * Connects each annotated field of FamilySignContractActivity to its view and later releases them.
 * The constructor looks up every id under a root view, checks the view's type and assigns it to
 * the activity's field. unbind sets each of those fields back to null and can run only once. The
 * binding has to be created after the activity's content view is set, or the lookups fail.
 */
package com.mitano.lancareweb.natives.contract;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mitano.lancareweb.widget.MyGrideView;
import com.suke.widget.SwitchButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * Binds the views and clicks that the activity names with @BindView and @OnClick.
 */
public class FamilySignContractActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and nulling it is what
   * makes a second unbind throw.
   */
  private FamilySignContractActivity target;


  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found.
   */
  public FamilySignContractActivity_ViewBinding(FamilySignContractActivity target) {
    // Delegates so that both constructors share one lookup path.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is kept for unbind.
   */
  public FamilySignContractActivity_ViewBinding(final FamilySignContractActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is absent under
    // source or the view has the wrong type, so a layout change that drops or retypes a view fails
    // here at once.
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.hsv_box = Utils.findRequiredViewAsType(source, R.id.hsv_box, "field 'hsv_box'", HorizontalScrollView.class);
    target.rela_meal_time = Utils.findRequiredViewAsType(source, R.id.rela_meal_time, "field 'rela_meal_time'", RelativeLayout.class);
    target.txt_clinic_name = Utils.findRequiredViewAsType(source, R.id.txt_clinic_name, "field 'txt_clinic_name'", TextView.class);
    target.txt_meal_time = Utils.findRequiredViewAsType(source, R.id.txt_meal_time, "field 'txt_meal_time'", TextView.class);
    target.txt_meal_price = Utils.findRequiredViewAsType(source, R.id.txt_meal_price, "field 'txt_meal_price'", TextView.class);
    target.txt_meal_type = Utils.findRequiredViewAsType(source, R.id.txt_meal_type, "field 'txt_meal_type'", TextView.class);
    target.txt_relation = Utils.findRequiredViewAsType(source, R.id.txt_relation, "field 'txt_relation'", TextView.class);
    target.ll_l = Utils.findRequiredViewAsType(source, R.id.ll_l, "field 'll_l'", LinearLayout.class);
    target.rl_sign_mobile = Utils.findRequiredViewAsType(source, R.id.rl_sign_mobile, "field 'rl_sign_mobile'", RelativeLayout.class);
    target.img_right = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'img_right'", ImageView.class);
    target.img_wrong = Utils.findRequiredViewAsType(source, R.id.img_wrong, "field 'img_wrong'", ImageView.class);
    target.edit_mobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'edit_mobile'", EditText.class);
    // Typed as MyGrideView, so the view with id gv_member must be that class or a subclass.
    target.gv_member = Utils.findRequiredViewAsType(source, R.id.gv_member, "field 'gv_member'", MyGrideView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.img_id_wrong = Utils.findRequiredViewAsType(source, R.id.img_id_wrong, "field 'img_id_wrong'", ImageView.class);
    target.img_no_right = Utils.findRequiredViewAsType(source, R.id.img_no_right, "field 'img_no_right'", ImageView.class);
    // edit_address is bound as a TextView, not an EditText, so the activity can use it only as a
    // TextView.
    target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", TextView.class);
    target.edit_id_no = Utils.findRequiredViewAsType(source, R.id.edit_id_no, "field 'edit_id_no'", EditText.class);
    target.edit_matchmaker = Utils.findRequiredViewAsType(source, R.id.edit_matchmaker, "field 'edit_matchmaker'", EditText.class);
    // The only field whose name differs from its id: idCardTextTv maps to id_card_text_tv.
    target.idCardTextTv = Utils.findRequiredViewAsType(source, R.id.id_card_text_tv, "field 'idCardTextTv'", TextView.class);
    target.img_man = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'img_man'", ImageView.class);
    target.img_female = Utils.findRequiredViewAsType(source, R.id.img_female, "field 'img_female'", ImageView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.txt_array = Utils.findRequiredViewAsType(source, R.id.txt_array, "field 'txt_array'", TextView.class);
    target.img_relation_arrow = Utils.findRequiredViewAsType(source, R.id.img_relation_arrow, "field 'img_relation_arrow'", ImageView.class);
    target.txt_mobile_mark = Utils.findRequiredViewAsType(source, R.id.txt_mobile_mark, "field 'txt_mobile_mark'", TextView.class);
    target.txt_identity_mark = Utils.findRequiredViewAsType(source, R.id.txt_identity_mark, "field 'txt_identity_mark'", TextView.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.ll_ll = Utils.findRequiredViewAsType(source, R.id.ll_ll, "field 'll_ll'", LinearLayout.class);
    target.ll_lll = Utils.findRequiredViewAsType(source, R.id.ll_lll, "field 'll_lll'", LinearLayout.class);
    target.ll_llll = Utils.findRequiredViewAsType(source, R.id.ll_llll, "field 'll_llll'", LinearLayout.class);
    target.ll_del_box = Utils.findRequiredViewAsType(source, R.id.ll_del_box, "field 'll_del_box'", LinearLayout.class);
    target.txt_mark = Utils.findRequiredViewAsType(source, R.id.txt_mark, "field 'txt_mark'", TextView.class);
    target.txt_person_lab = Utils.findRequiredViewAsType(source, R.id.txt_person_lab, "field 'txt_person_lab'", TextView.class);
    target.txt_telphone_lab = Utils.findRequiredViewAsType(source, R.id.txt_telphone_lab, "field 'txt_telphone_lab'", TextView.class);
    target.edit_telphone = Utils.findRequiredViewAsType(source, R.id.edit_telphone, "field 'edit_telphone'", EditText.class);
    target.edit_message_code = Utils.findRequiredViewAsType(source, R.id.edit_message_code, "field 'edit_message_code'", EditText.class);
    target.btn_verify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btn_verify'", Button.class);
    target.ll_select_address = Utils.findRequiredViewAsType(source, R.id.ll_select_address, "field 'll_select_address'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar_no = Utils.findRequiredViewAsType(source, R.id.progressBar_no, "field 'progressBar_no'", ProgressBar.class);
    // sw_meal and sw_hetong use the com.suke SwitchButton class, so the layout must declare that
    // class for the cast to pass.
    target.sw_meal = Utils.findRequiredViewAsType(source, R.id.sw_meal, "field 'sw_meal'", SwitchButton.class);
    target.ll_top_box = Utils.findRequiredViewAsType(source, R.id.ll_top_box, "field 'll_top_box'", LinearLayout.class);
    target.ll_man = Utils.findRequiredViewAsType(source, R.id.ll_man, "field 'll_man'", LinearLayout.class);
    target.ll_woman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'll_woman'", LinearLayout.class);
    target.sw_hetong = Utils.findRequiredViewAsType(source, R.id.sw_hetong, "field 'sw_hetong'", SwitchButton.class);
    target.ll_lllll = Utils.findRequiredViewAsType(source, R.id.ll_lllll, "field 'll_lllll'", LinearLayout.class);
    // srl_box must be the AndroidX SwipeRefreshLayout; any other class fails the type check.
    target.srl_box = Utils.findRequiredViewAsType(source, R.id.srl_box, "field 'srl_box'", SwipeRefreshLayout.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
    // Fields are assigned in the order listed; if one lookup throws, the fields before it stay set
    // and the ones after it stay null.
    target.ll_explain_box = Utils.findRequiredViewAsType(source, R.id.ll_explain_box, "field 'll_explain_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Local copy so the fields can still be cleared after this.target is nulled.
    FamilySignContractActivity target = this.target;
    // A second unbind, or any unbind after the bindings are cleared, throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above fails on any later call.
    this.target = null;

    // Setting every bound field to null drops the activity's references to these views; activity
    // code that runs after unbind has to expect nulls.
    target.btn_next = null;
    target.hsv_box = null;
    target.rela_meal_time = null;
    target.txt_clinic_name = null;
    target.txt_meal_time = null;
    target.txt_meal_price = null;
    target.txt_meal_type = null;
    target.txt_relation = null;
    target.ll_l = null;
    target.rl_sign_mobile = null;
    target.img_right = null;
    target.img_wrong = null;
    target.edit_mobile = null;
    target.gv_member = null;
    target.btn_save = null;
    target.img_id_wrong = null;
    target.img_no_right = null;
    target.edit_address = null;
    target.edit_id_no = null;
    target.edit_matchmaker = null;
    target.idCardTextTv = null;
    target.img_man = null;
    target.img_female = null;
    target.edit_name = null;
    target.txt_array = null;
    target.img_relation_arrow = null;
    target.txt_mobile_mark = null;
    target.txt_identity_mark = null;
    target.img_arrow = null;
    target.ll_ll = null;
    target.ll_lll = null;
    target.ll_llll = null;
    target.ll_del_box = null;
    target.txt_mark = null;
    target.txt_person_lab = null;
    target.txt_telphone_lab = null;
    target.edit_telphone = null;
    target.edit_message_code = null;
    target.btn_verify = null;
    target.ll_select_address = null;
    target.progressBar = null;
    target.progressBar_no = null;
    target.sw_meal = null;
    target.ll_top_box = null;
    target.ll_man = null;
    target.ll_woman = null;
    target.sw_hetong = null;
    target.ll_lllll = null;
    target.srl_box = null;
    target.ll_left = null;
    target.ll_explain_box = null;

  }
}
