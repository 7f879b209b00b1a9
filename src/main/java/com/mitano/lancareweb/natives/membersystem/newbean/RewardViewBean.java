/*
 * Pairs an ImageView and a TextView for one cell so both can be updated together. It holds
 * references to the views rather than copies, so changes made through it show on screen directly.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import android.widget.ImageView;
import android.widget.TextView;

// 奖品格子: 图片和文字视图
public class RewardViewBean {
    private ImageView priceView;
    private TextView priceTextView;

    public RewardViewBean(ImageView priceView, TextView priceTextView) {
        this.priceView = priceView;
        this.priceTextView = priceTextView;
    }

    public ImageView getPriceView() {
        return priceView;
    }

    public void setPriceView(ImageView priceView) {
        this.priceView = priceView;
    }

    public TextView getPriceTextView() {
        return priceTextView;
    }

    public void setPriceTextView(TextView priceTextView) {
        this.priceTextView = priceTextView;
    }
}
