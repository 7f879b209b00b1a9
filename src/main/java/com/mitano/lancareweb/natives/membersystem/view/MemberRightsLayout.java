/*
 * Composite row with a left label, a right label and an AutoLayout container for item views. The
 * constructor reads two string attributes, and init then inflates the layout, binds the views and
 * applies those strings. Callers can change either label, add or clear items, and give the right
 * label a click listener.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;

public class MemberRightsLayout extends LinearLayout {

    @BindView(R.id.member_rights_left)
    TextView leftTv;

    @BindView(R.id.member_rights_right)
    TextView rightTv;

    @BindView(R.id.member_rights_container)
    AutoLayout container;

    private String leftText;
    private String rightText;

    private View rootView;

    public MemberRightsLayout(Context context) {
        this(context, null);
    }

    public MemberRightsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberRightsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MemberRightsLayout);

        // Indices 0 and 1 are positions in the MemberRightsLayout styleable array, so they follow
        // its declared attribute order; getString gives null for an attribute that is not set.
        leftText = ta.getString(0);
        rightText = ta.getString(1);

        ta.recycle();

        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout and returns this, so the bind call binds
        // this view's own fields.
        rootView = inflate(getContext(),R.layout.member_rights_layout,this);
        ButterKnife.bind(rootView);

        // Empty or missing attribute text is skipped, so the layout's own text stays.
        if(!TextUtils.isEmpty(leftText)){
            leftTv.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightTv.setText(rightText);
        }
    }

    public void setLeftText(String text){
        leftTv.setText(text);
    }

    public void setRightText(String text){
        rightTv.setText(text);
    }

    /**
     * Items are appended in call order; clearItems removes them all.
     */
    public void addItem(View view){
        container.addView(view);
    }

    public void clearItems(){
        container.removeAllViews();
    }

    public void setRightClickListener(OnClickListener listener){
        rightTv.setOnClickListener(listener);
    }

}
