/*
 * Looks up the seven views of an outpatient order row and stores them in the fields of
 * OutpatientPayAdapter.Holder, then clears those fields again on unbind. ButterKnife.bind in
 * Holder's constructor finds this class by the holder's class name and calls this constructor with
 * the row view.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class OutpatientPayAdapter$Holder_ViewBinding implements Unbinder {
    private OutpatientPayAdapter.Holder target;

    public OutpatientPayAdapter$Holder_ViewBinding(OutpatientPayAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup searches the row for the id. If the id is absent, it throws an exception
        // that names the field, so a layout without one of these ids fails at bind time instead of
        // causing a later null. The typed variant also checks the view's class.
        target.item_outpatient_info_list = Utils.findRequiredViewAsType(source, R.id.item_outpatient_info_list, "field 'item_outpatient_info_list'", RecyclerView.class);
        target.item_outpatient_order_num = Utils.findRequiredViewAsType(source, R.id.item_outpatient_order_num, "field 'item_outpatient_order_num'", KeyValueItem.class);
        target.item_outpatient_date = Utils.findRequiredViewAsType(source, R.id.item_outpatient_date, "field 'item_outpatient_date'", TextView.class);
        target.item_outpatient_total = Utils.findRequiredViewAsType(source, R.id.item_outpatient_total, "field 'item_outpatient_total'", TextView.class);
        // The last three are kept as plain View, so no cast is checked for them.
        target.item_outpatient_bottom_layout = Utils.findRequiredView(source, R.id.item_outpatient_bottom_layout, "field 'item_outpatient_bottom_layout'");
        target.item_outpatient_refund = Utils.findRequiredView(source, R.id.item_outpatient_refund, "field 'item_outpatient_refund'");
        target.item_outpatient_pay = Utils.findRequiredView(source, R.id.item_outpatient_pay, "field 'item_outpatient_pay'");
    }

    @Override
    public void unbind() {
        OutpatientPayAdapter.Holder target = this.target;
        // Setting target to null before clearing the fields makes a second unbind throw instead of
        // quietly repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_outpatient_info_list = null;
        target.item_outpatient_order_num = null;
        target.item_outpatient_date = null;
        target.item_outpatient_total = null;
        target.item_outpatient_bottom_layout = null;
        target.item_outpatient_refund = null;
        target.item_outpatient_pay = null;
    }
}
