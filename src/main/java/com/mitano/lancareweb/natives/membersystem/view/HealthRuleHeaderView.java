/*
 * Header row built in code that inflates a three-text layout into itself and binds its title,
 * level and value TextViews. Binding must follow inflation because the views are looked up among
 * this view's own children. setHealthRuleTitle fills all three; after onDestory the fields are
 * null.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;

public class HealthRuleHeaderView extends LinearLayout {

    private Context mContext;

    @BindView(R.id.member_title)
    TextView memberTitle;
    @BindView(R.id.member_level_title)
    TextView memberLevelTitle;
    @BindView(R.id.member_value_title)
    TextView memberValueTitle;

    private Unbinder unbinder;

    public HealthRuleHeaderView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.health_rule_header,this,true);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Each argument goes straight to its TextView, so a null argument just shows empty text.
     */
    public void setHealthRuleTitle(String title,String level,String value){
        memberTitle.setText(title);
        memberLevelTitle.setText(level);
        memberValueTitle.setText(value);
    }

    /**
     * A second call throws, because the binding refuses to clear twice.
     */
    public void onDestory() {
        unbinder.unbind();
    }
}
