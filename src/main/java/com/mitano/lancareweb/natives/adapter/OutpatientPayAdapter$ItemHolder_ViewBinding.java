/*
 * Fills the five view fields of OutpatientPayAdapter.ItemHolder, one goods line inside an order,
 * from a row view, and releases them on unbind. ButterKnife.bind in ItemHolder's constructor
 * reaches this class through the holder's class name.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class OutpatientPayAdapter$ItemHolder_ViewBinding implements Unbinder {
    private OutpatientPayAdapter.ItemHolder target;

    public OutpatientPayAdapter$ItemHolder_ViewBinding(OutpatientPayAdapter.ItemHolder target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from the row or the
        // view is not of the given class.
        target.item_outpatient_icon = Utils.findRequiredViewAsType(source, R.id.item_outpatient_icon, "field 'item_outpatient_icon'", ImageView.class);
        target.item_outpatient_type = Utils.findRequiredViewAsType(source, R.id.item_outpatient_type, "field 'item_outpatient_type'", TextView.class);
        target.item_outpatient_type_price = Utils.findRequiredViewAsType(source, R.id.item_outpatient_type_price, "field 'item_outpatient_type_price'", TextView.class);
        target.item_outpatient_detail = Utils.findRequiredViewAsType(source, R.id.item_outpatient_detail, "field 'item_outpatient_detail'", TextView.class);
        target.item_outpatient_detail_count = Utils.findRequiredViewAsType(source, R.id.item_outpatient_detail_count, "field 'item_outpatient_detail_count'", TextView.class);
    }

    @Override
    public void unbind() {
        OutpatientPayAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the check above and throws. The field
        // resets that follow drop the holder's references to the row's views.
        this.target = null;

        target.item_outpatient_icon = null;
        target.item_outpatient_type = null;
        target.item_outpatient_type_price = null;
        target.item_outpatient_detail = null;
        target.item_outpatient_detail_count = null;
    }
}
