/*
 * Wires OutpatientPayDetailActivity to its layout with ButterKnife. The constructor looks up each
 * view by id and stores it in the activity's field, failing if a required view is missing or has
 * the wrong type. Six views get a debounced listener that forwards every click to the activity's
 * single onClick(View), which must tell them apart by the view passed in. Those six views are also
 * kept in this object's own fields so that unbind can remove their listeners. unbind undoes the
 * work once and clears every reference.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

/**
 * Binds the views and clicks that the activity names with @BindView and @OnClick.
 */
public class OutpatientPayDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private OutpatientPayDetailActivity target;

  /**
   * Click views kept for unbind. Three of them, pay, arrow_left and recharge, have no field in the
   * activity and are reachable only here.
   */
  private View view_ac_outpatient_pay;
  private View view_ac_outpatient_refund;
  private View view_ac_outpatient_arrow_left;
  private View view_ac_outpatient_arrow_right;
  private View view_ac_outpatient_integral_use;
  private View view_ac_outpatient_recharge;

  public OutpatientPayDetailActivity_ViewBinding(OutpatientPayDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public OutpatientPayDetailActivity_ViewBinding(final OutpatientPayDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when the id is absent or the view
    // has another type; binding stops at that point.
    target.item_outpatient_order_num = Utils.findRequiredViewAsType(source, R.id.item_outpatient_order_num, "field 'item_outpatient_order_num'", KeyValueItem.class);
    target.item_outpatient_date = Utils.findRequiredViewAsType(source, R.id.item_outpatient_date, "field 'item_outpatient_date'", TextView.class);
    target.item_outpatient_total = Utils.findRequiredViewAsType(source, R.id.item_outpatient_total, "field 'item_outpatient_total'", TextView.class);
    target.item_outpatient_info_list = Utils.findRequiredViewAsType(source, R.id.item_outpatient_info_list, "field 'item_outpatient_info_list'", RecyclerView.class);
    target.item_outpatient_bottom_layout = Utils.findRequiredView(source, R.id.item_outpatient_bottom_layout, "field 'item_outpatient_bottom_layout'");
    target.ac_outpatient_detail_score = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_detail_score, "field 'ac_outpatient_detail_score'", TextView.class);
    target.ac_outpatient_integral = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_integral, "field 'ac_outpatient_integral'", EditText.class);
    // The local view is reused for each clickable id. Each view is found once, cast into the
    // activity's field where one exists, remembered for unbind, and given its listener.
    view = Utils.findRequiredView(source, R.id.ac_outpatient_integral_use, "field 'ac_outpatient_integral_use' and method 'onClick'");
    target.ac_outpatient_integral_use = Utils.castView(view, R.id.ac_outpatient_integral_use, "field 'ac_outpatient_integral_use'", TextView.class);
    view_ac_outpatient_integral_use = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_outpatient_arrow_right, "field 'ac_outpatient_arrow_right' and method 'onClick'");
    target.ac_outpatient_arrow_right = Utils.castView(view, R.id.ac_outpatient_arrow_right, "field 'ac_outpatient_arrow_right'", ImageView.class);
    view_ac_outpatient_arrow_right = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_outpatient_deduction = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_deduction, "field 'ac_outpatient_deduction'", TextView.class);
    target.ac_outpatient_integral_hint = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_integral_hint, "field 'ac_outpatient_integral_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac_outpatient_refund, "field 'ac_outpatient_refund' and method 'onClick'");
    // Stored without castView because the activity field is a plain View.
    target.ac_outpatient_refund = view;
    view_ac_outpatient_refund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ac_outpatient_integral_layout = Utils.findRequiredView(source, R.id.ac_outpatient_integral_layout, "field 'ac_outpatient_integral_layout'");
    target.ac_outpatient_pay_layout = Utils.findRequiredView(source, R.id.ac_outpatient_pay_layout, "field 'ac_outpatient_pay_layout'");
    target.ac_outpatient_recharge_lien = Utils.findRequiredView(source, R.id.ac_outpatient_recharge_lien, "field 'ac_outpatient_recharge_lien'");
    target.ac_outpatient_recharge_price = Utils.findRequiredViewAsType(source, R.id.ac_outpatient_recharge_price, "field 'ac_outpatient_recharge_price'", TextView.class);
    // Click only: the activity has no field for this view, only the onClick method.
    view = Utils.findRequiredView(source, R.id.ac_outpatient_pay, "method 'onClick'");
    view_ac_outpatient_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_outpatient_arrow_left, "method 'onClick'");
    view_ac_outpatient_arrow_left = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ac_outpatient_recharge, "method 'onClick'");
    view_ac_outpatient_recharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OutpatientPayDetailActivity target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.item_outpatient_order_num = null;
    target.item_outpatient_date = null;
    target.item_outpatient_total = null;
    target.item_outpatient_info_list = null;
    target.item_outpatient_bottom_layout = null;
    target.ac_outpatient_detail_score = null;
    target.ac_outpatient_integral = null;
    target.ac_outpatient_integral_use = null;
    target.ac_outpatient_arrow_right = null;
    target.ac_outpatient_deduction = null;
    target.ac_outpatient_integral_hint = null;
    target.ac_outpatient_refund = null;
    target.ac_outpatient_integral_layout = null;
    target.ac_outpatient_pay_layout = null;
    target.ac_outpatient_recharge_lien = null;
    target.ac_outpatient_recharge_price = null;

    // The anonymous listeners capture target, so removing them cuts the link from each view back
    // to the activity.
    view_ac_outpatient_pay.setOnClickListener(null);
    view_ac_outpatient_pay = null;
    view_ac_outpatient_refund.setOnClickListener(null);
    view_ac_outpatient_refund = null;
    view_ac_outpatient_arrow_left.setOnClickListener(null);
    view_ac_outpatient_arrow_left = null;
    view_ac_outpatient_arrow_right.setOnClickListener(null);
    view_ac_outpatient_arrow_right = null;
    view_ac_outpatient_integral_use.setOnClickListener(null);
    view_ac_outpatient_integral_use = null;
    view_ac_outpatient_recharge.setOnClickListener(null);
    view_ac_outpatient_recharge = null;
  }
}
