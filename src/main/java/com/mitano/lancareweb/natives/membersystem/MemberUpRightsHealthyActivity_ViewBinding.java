/*
 * Connects MemberUpRightsHealthyActivity to its layout. The constructor looks up each bound view
 * by id in the given root and writes it into the activity's package-private fields. It routes
 * clicks on the upgrade button through a debouncing listener to onViewClicked. unbind clears those
 * fields and the click listener and may run only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.membersystem.view.AutoLayout;

public class MemberUpRightsHealthyActivity_ViewBinding implements Unbinder
{
    private MemberUpRightsHealthyActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View memberUpBtnView;

    public MemberUpRightsHealthyActivity_ViewBinding(MemberUpRightsHealthyActivity target)
    {
        // With no root given, views are looked up from the window decor view, which holds the
        // whole content set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public MemberUpRightsHealthyActivity_ViewBinding(final MemberUpRightsHealthyActivity target, View source)
    {
        this.target = target;

        // A required lookup fails at bind time if the id is missing or the view has another type,
        // instead of leaving a null field.
        target.memberRightsScrollview = Utils.findRequiredViewAsType(source, R.id.member_rights_scrollview, "field 'memberRightsScrollview'", NestedScrollView.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.memberLevelIcon = Utils.findRequiredViewAsType(source, R.id.member_level_icon, "field 'memberLevelIcon'", ImageView.class);
        target.memberLevelName = Utils.findRequiredViewAsType(source, R.id.member_level_name, "field 'memberLevelName'", TextView.class);
        target.memberRightsLevelTip = Utils.findRequiredViewAsType(source, R.id.member_rights_level_tip, "field 'memberRightsLevelTip'", TextView.class);
        target.memberRightsAutolayout = Utils.findRequiredViewAsType(source, R.id.member_rights_autolayout, "field 'memberRightsAutolayout'", AutoLayout.class);
        target.memberUpLayout = Utils.findRequiredViewAsType(source, R.id.member_up_layout, "field 'memberUpLayout'", RelativeLayout.class);
        target.memberValueNeed = Utils.findRequiredViewAsType(source, R.id.member_value_need, "field 'memberValueNeed'", TextView.class);
        memberUpBtnView = Utils.findRequiredView(source, R.id.member_up_btn, "method 'onViewClicked'");
        // Repeated taps in quick succession produce one onViewClicked call, so the confirm dialog
        // is not opened twice.
        memberUpBtnView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        MemberUpRightsHealthyActivity target = this.target;
        // A null target means unbind already ran, so a second call fails fast instead of clearing
        // again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memberRightsScrollview = null;
        target.toolBar = null;
        target.memberLevelIcon = null;
        target.memberLevelName = null;
        target.memberRightsLevelTip = null;
        target.memberRightsAutolayout = null;
        target.memberUpLayout = null;
        target.memberValueNeed = null;

        memberUpBtnView.setOnClickListener(null);
        memberUpBtnView = null;
    }
}
