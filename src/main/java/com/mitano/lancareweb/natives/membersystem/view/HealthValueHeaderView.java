/*
 * Header row built in code that inflates a three-text layout into itself and binds its type,
 * health value and max value TextViews. Binding must follow inflation because the views are looked
 * up among this view's own children. setHealthValueTitle fills all three; after onDestory the
 * fields are null.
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

public class HealthValueHeaderView extends LinearLayout {

    private Context mContext;

    @BindView(R.id.type_title)
    TextView typeTitle;
    @BindView(R.id.health_value_title)
    TextView healthValueTitle;
    @BindView(R.id.max_value_title)
    TextView maxValueTitle;

    private Unbinder unbinder;

    public HealthValueHeaderView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.health_value_header,this,true);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Each argument goes straight to its TextView, so a null argument just shows empty text.
     */
    public void setHealthValueTitle(String type,String healthValue,String maxValue){
        typeTitle.setText(type);
        healthValueTitle.setText(healthValue);
        maxValueTitle.setText(maxValue);
    }

    /**
     * A second call throws, because the binding refuses to clear twice.
     */
    public void onDestory() {
        unbinder.unbind();
    }
}
