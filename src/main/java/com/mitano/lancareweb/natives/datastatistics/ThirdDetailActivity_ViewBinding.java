/*
 * Connects ThirdDetailActivity's fields to views looked up by id in a source view, and routes
 * clicks on four of them to onViewClicked. The constructor fills all twelve view fields of the
 * target. It keeps each clickable view in a view7f0a… field so unbind can detach its listener.
 * unbind clears those fields and references, and may run only once per binding.
 */
package com.mitano.lancareweb.natives.datastatistics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class ThirdDetailActivity_ViewBinding implements Unbinder{
    private ThirdDetailActivity target;

    private View view7f0a0395;
    private View view7f0a0931;
    private View view7f0a04ec;
    private View view7f0a0b1e;

    /**
     * Uses the window's decor view as the lookup root, so the content view must already be set.
     */
    public ThirdDetailActivity_ViewBinding(ThirdDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails with the given description text if the id is absent from source
     * or the view has the wrong type.
     */
    public ThirdDetailActivity_ViewBinding(final ThirdDetailActivity target, View source) {
        this.target = target;

        View view;
        // Delete button: bound to its field and given a click listener, so the view is also kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
        view7f0a0395 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Plain field bindings with no listeners.
        target.clinicSearch = Utils.findRequiredViewAsType(source, R.id.clinic_search, "field 'clinicSearch'", EditText.class);
        target.searchRr = Utils.findRequiredViewAsType(source, R.id.search_rr, "field 'searchRr'", RelativeLayout.class);
        target.lenoveResultList = Utils.findRequiredViewAsType(source, R.id.lenove_result_list, "field 'lenoveResultList'", MineListView.class);
        target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.now_date, "field 'nowDateText' and method 'onViewClicked'");
        target.nowDateText = Utils.castView(view, R.id.now_date, "field 'nowDateText'", TextView.class);
        view7f0a0931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.future_date, "field 'futureDateText' and method 'onViewClicked'");
        target.futureDateText = Utils.castView(view, R.id.future_date, "field 'futureDateText'", TextView.class);
        view7f0a04ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.calendarLr = Utils.findRequiredViewAsType(source, R.id.calendar_lr, "field 'calendarLr'", RelativeLayout.class);
        // The search button's clicks go to onViewClicked, which requests the details.
        view = Utils.findRequiredView(source, R.id.search_clinic, "field 'searchClinic' and method 'onViewClicked'");
        target.searchClinic = Utils.castView(view, R.id.search_clinic, "field 'searchClinic'", TextView.class);
        view7f0a0b1e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.serverLr = Utils.findRequiredViewAsType(source, R.id.server_lr, "field 'serverLr'", RelativeLayout.class);
        target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", MineListView.class);
        target.detialInfo = Utils.findRequiredViewAsType(source, R.id.detial_info, "field 'detialInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ThirdDetailActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the check above catches any later call.
        this.target = null;

        target.delete = null;
        target.clinicSearch = null;
        target.searchRr = null;
        target.lenoveResultList = null;
        target.rlInfo = null;
        target.nowDateText = null;
        target.futureDateText = null;
        target.calendarLr = null;
        target.searchClinic = null;
        target.serverLr = null;
        target.serverList = null;
        target.detialInfo = null;

        // Listeners are removed so the views no longer refer back to the activity.
        view7f0a0395.setOnClickListener(null);
        view7f0a0395 = null;
        view7f0a0931.setOnClickListener(null);
        view7f0a0931 = null;
        view7f0a04ec.setOnClickListener(null);
        view7f0a04ec = null;
        view7f0a0b1e.setOnClickListener(null);
        view7f0a0b1e = null;
    }
}
