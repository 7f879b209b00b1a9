/*
 * ImageView whose height follows the drawable's aspect ratio at whatever width the parent offers.
 * All the work happens in onMeasure; init is empty.
 */
package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yolanda.nohttp.Logger;

public class ExpandImageView extends ImageView {
    Drawable drawable;

    public ExpandImageView(Context context) {
        this(context, null);
    }

    public ExpandImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        drawable = getDrawable();
        if (drawable != null) {
            int imgWidth = drawable.getIntrinsicWidth();
            int imgHeight = drawable.getIntrinsicHeight();
            // Scales the intrinsic height by width over intrinsic width. A 540x300 drawable
            // offered width 1080 gives 1080 / 540 = 2.0, and 2.0 × 300 = 600.
            int height = (int) (width / ((float) imgWidth) * imgHeight);
            Logger.i("drawable " + imgWidth + " " + imgHeight + " " + width + " " + height);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
