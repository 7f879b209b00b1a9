/*
 * Looks up the views of a SignFragment layout, stores them in the fragment's fields, and sends
 * clicks on the down arrow to the fragment's onClick. The constructor must run on the inflated
 * layout before the fragment reads any of these fields, and unbind reverses all of it and may run
 * only once.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class SignFragment_ViewBinding implements Unbinder {
    private SignFragment target;

    /**
     * Holds the one view that got a click listener, so unbind can detach it after the fields are
     * cleared.
     */
    private View view7f0a03f1;

    public SignFragment_ViewBinding(final SignFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is missing from source or the view is not
        // of the given class, so a layout change fails here and not later as a null field.
        target.signCount = Utils.findRequiredViewAsType(source, R.id.sign_count, "field 'signCount'", TextView.class);
        target.signCountListView = Utils.findRequiredViewAsType(source, R.id.sign_info, "field 'signCountListView'", MineListView.class);
        view = Utils.findRequiredView(source, R.id.down, "field 'showSignInfo' and method 'onClick'");
        target.showSignInfo = Utils.castView(view, R.id.down, "field 'showSignInfo'", ImageView.class);
        view7f0a03f1 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so onClick runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.sign_lr = Utils.findRequiredViewAsType(source, R.id.sign_lr, "field 'sign_lr'", RelativeLayout.class);
        target.outPatientCount = Utils.findRequiredViewAsType(source, R.id.out_patient_count, "field 'outPatientCount'", TextView.class);
        target.outPatientListView = Utils.findRequiredViewAsType(source, R.id.out_patient_info, "field 'outPatientListView'", MineListView.class);
        target.out_patient_lr = Utils.findRequiredViewAsType(source, R.id.out_patient_lr, "field 'out_patient_lr'", RelativeLayout.class);
        target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    }

    @Override
    public void unbind() {
        SignFragment target = this.target;
        // A second unbind fails here instead of clearing a target that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signCount = null;
        target.signCountListView = null;
        target.showSignInfo = null;
        target.sign_lr = null;
        target.outPatientCount = null;
        target.outPatientListView = null;
        target.out_patient_lr = null;
        target.mPullRefreshScrollView = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        view7f0a03f1.setOnClickListener(null);
        view7f0a03f1 = null;
    }
}
