/*
 * Binds the views of TransferAccountsPairingActicity's layout to its fields and routes clicks on
 * the next button to its onclick method. The constructor fills the fields from the view tree, and
 * unbind later clears those same fields and the click listener. Each binding can be unbound only
 * once.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

/**
 * 转账找人----搜索
 */
public class TransferAccountsPairingActicity_ViewBinding implements Unbinder {

    private TransferAccountsPairingActicity target;

    private View view7f0a01f8;

    /**
     * With no root given, the lookup searches the activity window's decor view, which holds the
     * whole screen content.
     */
    public TransferAccountsPairingActicity_ViewBinding(TransferAccountsPairingActicity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TransferAccountsPairingActicity_ViewBinding(final TransferAccountsPairingActicity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // message names the field.
        target.titleLayout =
                Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'",
                        TitleLayout.class);
        target.transfer_number_edit =
                Utils.findRequiredViewAsType(source, R.id.transfer_number_edit,
                        "field 'transfer_number_edit'", EditText.class);
        target.transfer_change_txt =
                Utils.findRequiredViewAsType(source, R.id.transfer_change_txt,
                        "field 'transfer_change_txt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_transfer_next,
                "field 'bt_transfer_next' and method 'onclick'");
        target.bt_transfer_next = Utils.castView(view, R.id.bt_transfer_next,
                "field 'bt_transfer_next'", Button.class);
        // The button is kept here so unbind can detach its listener.
        this.view7f0a01f8 = view;
        // The debouncing listener drops a further click that arrives before the first has been
        // handled, so a double tap doesn't call onclick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TransferAccountsPairingActicity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.transfer_number_edit = null;
        target.transfer_change_txt = null;
        target.bt_transfer_next = null;

        view7f0a01f8.setOnClickListener(null);
        view7f0a01f8 = null;
    }
}
