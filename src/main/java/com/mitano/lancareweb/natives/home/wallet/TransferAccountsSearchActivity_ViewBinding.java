/*
 * Looks up TransferAccountsSearchActivity's title, list and empty-text views and stores them in
 * its fields. unbind clears them again and works only once per binding.
 */
package com.mitano.lancareweb.natives.home.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class TransferAccountsSearchActivity_ViewBinding implements Unbinder {

    private TransferAccountsSearchActivity target;


    /**
     * Uses the window's decor view as the root to search.
     */
    public TransferAccountsSearchActivity_ViewBinding(TransferAccountsSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TransferAccountsSearchActivity_ViewBinding(TransferAccountsSearchActivity target, View source) {
        this.target = target;
        // A missing id or a wrong view type makes the lookup throw, and the message names the
        // field.
        target.titleLayout =
                Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'",
                        TitleLayout.class);
        target.transfer_recycle = Utils.findRequiredViewAsType(source, R.id.transfer_recycle, "field 'transfer_recycle'",
                RecyclerView.class);
        target.empty_view =
                Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'",
                        TextView.class);
    }


    @Override
    public void unbind() {
        TransferAccountsSearchActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.transfer_recycle = null;
        target.empty_view = null;
    }
}
