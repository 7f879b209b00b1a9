/*
 * Wires a CirclePeopleAdapter.Holder to its row by finding the user-name text and the delete
 * layout by id and storing them in the holder, then clears both fields in unbind, which may run
 * only once.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class CirclePeopleAdapter$Holder_ViewBinding implements Unbinder {
    private CirclePeopleAdapter.Holder target;

    public CirclePeopleAdapter$Holder_ViewBinding(CirclePeopleAdapter.Holder target, View source) {
        this.target = target;

        target.txt_user_name = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txt_user_name'", TextView.class);
        // Throws if ll_del is missing from the row layout or is not a LinearLayout.
        target.ll_del = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'll_del'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CirclePeopleAdapter.Holder target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txt_user_name = null;
        target.ll_del = null;
    }
}
