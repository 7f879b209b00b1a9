/*
 * Implements ButterKnife's `Unbinder` for `RegisteredRecordActivity`: the constructor looks up
 * each bound view by id and assigns it to the activity's field, and `unbind` clears those fields.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public class RegisteredRecordActivity_ViewBinding implements Unbinder{
    private RegisteredRecordActivity target;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set.
     */
    public RegisteredRecordActivity_ViewBinding(RegisteredRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field if its id is missing or the view has
     * another type.
     */
    public RegisteredRecordActivity_ViewBinding(RegisteredRecordActivity target, View source) {
        this.target = target;
        target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", LinearLayout.class);
        target.tablayout_registered = Utils.findRequiredViewAsType(source, R.id.tablayout_registered, "field 'tablayout_registered'", TabLayout.class);
        target.viewpager_record = Utils.findRequiredViewAsType(source, R.id.viewpager_record, "field 'viewpager_record'", NoScrollViewPager.class);
        target.net_error_layout = Utils.findRequiredViewAsType(source, R.id.net_error_layout, "field 'net_error_layout'", FrameLayout.class);
        target.null_data_layout = Utils.findRequiredViewAsType(source, R.id.null_data_layout, "field 'null_data_layout'", FrameLayout.class);
        target.txt_tips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txt_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisteredRecordActivity target = this.target;
        // A second `unbind` throws, because the first one sets `target` to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.title_layout = null;
        target.tablayout_registered = null;
        target.viewpager_record = null;
        target.net_error_layout = null;
        target.null_data_layout = null;
        target.txt_tips = null;
    }
}
