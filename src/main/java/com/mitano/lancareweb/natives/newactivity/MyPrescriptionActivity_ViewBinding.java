/*
 * Attaches MyPrescriptionActivity's annotated fields to views found by id and routes clicks on the
 * city hint to onClickEvent; unbind reverses both. Each lookup fails with an exception naming the
 * field when its view is absent or of the wrong type.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyPrescriptionActivity_ViewBinding implements Unbinder {
    private MyPrescriptionActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View view2131364096;

    public MyPrescriptionActivity_ViewBinding(MyPrescriptionActivity target) {
        // With no explicit source, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MyPrescriptionActivity_ViewBinding(final MyPrescriptionActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv' and method 'onClickEvent'");
        target.myarchivesListSelectCityTv = Utils.castView(view, R.id.myarchives_list_select_city_tv, "field 'myarchivesListSelectCityTv'", TextView.class);
        view2131364096 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling onClickEvent.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        target.myarchivesList = Utils.findRequiredViewAsType(source, R.id.myarchives_list, "field 'myarchivesList'", PullToRefreshListView.class);
        target.myarchivesCall = Utils.findRequiredViewAsType(source, R.id.myarchives_call, "field 'myarchivesCall'", RelativeLayout.class);
        target.pOrder = Utils.findRequiredViewAsType(source, R.id.p_order, "field 'pOrder'", LinearLayout.class);
        target.pApply = Utils.findRequiredViewAsType(source, R.id.p_apply, "field 'pApply'", LinearLayout.class);
        target.pCar = Utils.findRequiredViewAsType(source, R.id.p_car, "field 'pCar'", LinearLayout.class);
        target.pLab = Utils.findRequiredViewAsType(source, R.id.p_lab, "field 'pLab'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyPrescriptionActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myarchivesListSelectCityTv = null;
        target.myarchivesList = null;
        target.myarchivesCall = null;
        target.pOrder = null;
        target.pApply = null;
        target.pCar = null;
        target.pLab = null;

        // The listener is removed last, after the fields are nulled.
        view2131364096.setOnClickListener(null);
        view2131364096 = null;
    }
}
