/*
 * Connects HealthValueExChangeActivity's annotated fields to views in its layout and routes clicks
 * on back, person_data and sign_data to the activity's onClick. The constructor looks up each view
 * in source, then assigns the field and, where needed, a click listener. The activity's
 * ButterKnife.bind call creates this binding from the window's decor view. The Unbinder it keeps
 * must be released exactly once, which onDestroy does, and unbind then clears the fields and
 * listeners.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.MineListView;

public class HealthValueExChangeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already released.
     */
    private HealthValueExChangeActivity target;

    /**
     * Kept only so that unbind can remove the click listeners set on these views.
     */
    private View personDataView;
    private View signDataView;
    private View backView;

    public HealthValueExChangeActivity_ViewBinding(HealthValueExChangeActivity activity) {
        // Binding an Activity searches from its decor view, which holds the whole content tree.
        this(activity, activity.getWindow().getDecorView());
    }

    public HealthValueExChangeActivity_ViewBinding(HealthValueExChangeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the string names the field in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", NestedScrollView.class);
        target.levelLayout = Utils.findRequiredViewAsType(source, R.id.level_layout, "field 'levelLayout'", LinearLayout.class);
        target.personalLayout = Utils.findRequiredViewAsType(source, R.id.personal_layout, "field 'personalLayout'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.person_data, "field 'personData' and method 'onClick'");
        target.personData = Utils.castView(view, R.id.person_data, "field 'personData'", LinearLayout.class);
        personDataView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_data, "field 'signData' and method 'onClick'");
        target.signData = Utils.castView(view, R.id.sign_data, "field 'signData'", LinearLayout.class);
        signDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
        target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
        target.upgradeList = Utils.findRequiredViewAsType(source, R.id.upgrade_list, "field 'upgradeList'", MineListView.class);
        target.personalData = Utils.findRequiredViewAsType(source, R.id.improving_personal_data, "field 'personalData'", TextView.class);
        target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", TextView.class);
        // back has no field; only its click is bound, which lets onClick call finish.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        HealthValueExChangeActivity target = this.target;
        // A second unbind fails at once instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.scrollView = null;
        target.levelLayout = null;
        target.personalLayout = null;
        target.personData = null;
        target.signData = null;
        target.memberLevelIcon = null;
        target.memberLevelName = null;
        target.upgradeList = null;
        target.personalData = null;
        target.titleInfo = null;

        // Removing the listeners drops the references they hold to the activity through target.
        personDataView.setOnClickListener(null);
        personDataView = null;
        signDataView.setOnClickListener(null);
        signDataView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
