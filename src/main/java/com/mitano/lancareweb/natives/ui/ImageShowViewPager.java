package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of zoomable pictures. mCurrentView is the picture of the shown page (set by the
 * adapter); while it is zoomed, drags go to the picture and the pager does not turn.
 */
public class ImageShowViewPager extends ViewPager {
    public TouchImageView mCurrentView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCurrentView != null && mCurrentView.isZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Pointer index errors from multi-touch zoom gestures.
            return false;
        }
    }
}
