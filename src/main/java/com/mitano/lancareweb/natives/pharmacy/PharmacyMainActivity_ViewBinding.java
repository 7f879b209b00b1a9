/*
 * Connects PharmacyMainActivity's bound fields and its onClick method to views found under a root
 * view, and removes those connections again. The constructor finds each required view by id and
 * assigns the four fields. For each of the eight clickable ids it keeps the view in a field and
 * sets a listener that forwards to target.onClick. unbind clears everything once, and a second
 * call throws.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class PharmacyMainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as already cleared.
     */
    private PharmacyMainActivity target;

    /**
     * Each of these fields holds one clickable view so that unbind can remove its listener.
     */
    private View view7f0a01b1;
    private View view7f0a01d3;
    private View view7f0a03d3;
    private View view7f0a09ae;
    private View view7f0a0b7d;
    private View view7f0a08be;
    private View view7f0a0af4;
    private View view7f0a0ee8;

    public PharmacyMainActivity_ViewBinding(PharmacyMainActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // window. The activity must already have set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public PharmacyMainActivity_ViewBinding(final PharmacyMainActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field if the id is missing or the view is not of the
        // given type.
        target.recommendList = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendList'", LRecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
        // The ask_doc view is both assigned to askDoc and given a click listener, so one lookup
        // serves both.
        view = Utils.findRequiredView(source, R.id.ask_doc, "field 'askDoc' and method 'onClick'");
        target.askDoc = Utils.castView(view, R.id.ask_doc, "field 'askDoc'", ImageView.class);
        view7f0a01b1 = view;
        // The debouncing listener drops clicks that come too soon after an earlier one, then
        // passes the clicked view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shopNum = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shopNum'", TextView.class);
        // back needs no field on the activity, so the view is kept only in view7f0a01d3 for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view7f0a01d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.discount, "method 'onClick'");
        view7f0a03d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.voice, "method 'onClick'");
        view7f0a0ee8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shop_car, "method 'onClick'");
        view7f0a0b7d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine, "method 'onClick'");
        view7f0a08be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
        view7f0a0af4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pharmacy_search, "method 'onClick'");
        view7f0a09ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and then set to null before anything is cleared, so a second unbind finds
        // null and throws IllegalStateException.
        PharmacyMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the four fields stops the activity from holding its views after unbinding.
        target.recommendList = null;
        target.title = null;
        target.askDoc = null;
        target.shopNum = null;

        // Each listener is removed and its view reference dropped, so none of the eight views
        // still refers to the activity.
        view7f0a01b1.setOnClickListener(null);
        view7f0a01b1 = null;
        view7f0a01d3.setOnClickListener(null);
        view7f0a01d3 = null;
        view7f0a03d3.setOnClickListener(null);
        view7f0a03d3 = null;
        view7f0a0ee8.setOnClickListener(null);
        view7f0a0ee8 = null;
        view7f0a0b7d.setOnClickListener(null);
        view7f0a0b7d = null;
        view7f0a08be.setOnClickListener(null);
        view7f0a08be = null;
        view7f0a0af4.setOnClickListener(null);
        view7f0a0af4 = null;
        view7f0a09ae.setOnClickListener(null);
        view7f0a09ae = null;
    }
}
