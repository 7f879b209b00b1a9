/*
 * Tracks which payment option is chosen on a page and marks the matching option view as selected
 * and the others as not. The private constructor finds the option views in the given root, makes
 * this object their click listener and selects alipay. onClick then switches the selection, and
 * getPayType reports it.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import android.view.View;

import com.mitano.lancareweb.R;

/**
 * 支付方式选择: 页面中的支付宝/微信 (及银联) 选项, 点击切换, getPayType 返回当前选中的方式
 */
public class ChoosePayType implements View.OnClickListener {

    /** 支付宝 */
    public static final int PAY_TYPE_ALIPAY = 1;
    /** 微信 */
    public static final int PAY_TYPE_WXPAY = 2;
    /** 银联 (页面有此选项时) */
    public static final int PAY_TYPE_UNIONPAY = 3;

    private View aliPay;
    private View wxPay;
    private View unionPay;
    /**
     * Always one of the three constants. It is set even when the matching view is missing.
     */
    private int payType = PAY_TYPE_ALIPAY;

    private ChoosePayType(View rootView) {
        aliPay = rootView.findViewById(R.id.choose_pay_type_alipay);
        wxPay = rootView.findViewById(R.id.choose_pay_type_wxpay);
        // Each option may be absent from the layout. A missing view is skipped here and in select.
        if (aliPay != null)
            aliPay.setOnClickListener(this);
        if (wxPay != null)
            wxPay.setOnClickListener(this);
        unionPay = rootView.findViewById(R.id.choose_pay_type_unionpay);
        if (unionPay != null)
            unionPay.setOnClickListener(this);
        select(PAY_TYPE_ALIPAY);
    }

    /**
     * 在 rootView 中找到两个支付选项并监听点击, 默认选中支付宝
     */
    public static ChoosePayType listener(View rootView) {
        return new ChoosePayType(rootView);
    }

    public int getPayType() {
        return payType;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only the three views found at construction change the
        // selection.
        if (v == wxPay) {
            select(PAY_TYPE_WXPAY);
        } else if (v == unionPay) {
            select(PAY_TYPE_UNIONPAY);
        } else if (v == aliPay) {
            select(PAY_TYPE_ALIPAY);
        }
    }

    private void select(int type) {
        payType = type;
        if (aliPay != null)
            aliPay.setSelected(type == PAY_TYPE_ALIPAY);
        if (wxPay != null)
            wxPay.setSelected(type == PAY_TYPE_WXPAY);
        if (unionPay != null)
            unionPay.setSelected(type == PAY_TYPE_UNIONPAY);
    }
}
