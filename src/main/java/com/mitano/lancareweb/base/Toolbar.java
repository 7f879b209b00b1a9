/*
 * Builds a title bar by inflating tool_bar_layout into this LinearLayout, then applies an icon, a
 * title text and a title color read from XML attributes. Toolbar_ViewBinding fills the fields that
 * reach the inflated child views on bind and nulls them on unbind. The public setters therefore
 * work only while those fields are bound: from construction until the first detach, and again
 * after each re-attach. Several setters return the right-hand container so a caller can go on to
 * configure it.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;

public class Toolbar extends LinearLayout {

    /**
     * Null when the attribute is absent; initView then keeps the layout's own back icon.
     */
    private Drawable naviagationIcon;

    private String titleText;

    /**
     * Zero doubles as the 'not set' value, so a fully transparent color given in XML is ignored by
     * initView.
     */
    private int titleColor;

    private Unbinder unbinder;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attrs null (the one-argument constructor), obtainStyledAttributes yields defaults,
        // so all three fields end up null or zero.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        // indices into R.styleable.Toolbar: navigation icon, title text, title text color
        naviagationIcon = array.getDrawable(16);
        titleText = array.getString(21);
        titleColor = array.getColor(29, 0);
        // Returns the array to the framework; no reads may follow this call.
        array.recycle();
        initView();
    }


    private void initView() {
        // Inflating with this as root attaches the layout's children here and returns this
        // toolbar, so the bind below targets the toolbar's own fields.
        View view = View.inflate(getContext(), R.layout.tool_bar_layout, this);
        unbinder = ButterKnife.bind(view);
        if (!TextUtils.isEmpty(titleText)) {
            mTitleTv.setText(titleText);
        }

        if (titleColor != 0) {
            mTitleTv.setTextColor(titleColor);
        }
        if (naviagationIcon != null) {
            mTitleBackIv.setImageDrawable(naviagationIcon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A toolbar re-attached after a detach binds its own child views again.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinding sets every bound view field to null; the setters below must not run while
        // detached.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置后退键事件
     */

    public void setBackBtnClickListener(OnClickListener clickListener) {
        mTitleBackLayout.setOnClickListener(clickListener);
    }
    public void setRightBtnClickListener(OnClickListener clickListener){
        mTitleRightLayout.setOnClickListener(clickListener);
    }
    /**
     * Overrides View.setBackgroundColor: colors the inner title_layout, not the toolbar view
     * itself.
     */
    public void setBackgroundColor(int color){
        mTitleLayout.setBackgroundColor(color);
    }
    public void setBackgroundResource(int res){
        mTitleLayout.setBackgroundResource(res);
    }
    public void setTitle(CharSequence title){
        mTitleTv.setText(title);
    }
    public void setTitle(int res){
        mTitleTv.setText(getContext().getString(res));
    }
    /**
     * GONE rather than INVISIBLE, so a hidden right area takes no space in the bar.
     */
    public void  setRightLayoutEnable(boolean enable){
        if(enable){
            mTitleRightLayout.setVisibility(VISIBLE);
        }else{
            mTitleRightLayout.setVisibility(GONE);
        }
    }


    /**
     * 设置右列文本
     */
    public View setRightText(CharSequence title){
        mTitleRightTv.setText(title);
        // Returns the right container, not the text view, so a click listener set on the result
        // covers the whole right area.
        return mTitleRightLayout;

    }
    public View setRightTextColor(int color){
        mTitleRightTv.setTextColor(color);
        return mTitleRightLayout;
    }
    public View setRightText(int title){
        mTitleRightTv.setText(getContext().getString(title));
        return mTitleRightLayout;
    }
    public View setRightIcon(int res){
        mTitleRightIv.setImageResource(res);
        return mTitleRightLayout;
    }





    @BindView(R.id.title_back_btn)
    LinearLayout mTitleBackLayout;
    @BindView(R.id.title_back_icon)
    ImageView mTitleBackIv;
    @BindView(R.id.title_text)
    TextView mTitleTv;
    @BindView(R.id.title_right_img)
    ImageView mTitleRightIv;
    @BindView(R.id.title_right_text)
    TextView mTitleRightTv;
    @BindView(R.id.title_right_layout)
    FrameLayout mTitleRightLayout;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

}
