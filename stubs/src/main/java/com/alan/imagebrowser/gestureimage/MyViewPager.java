// Stand-in for the imagebrowser module (com.alan.imagebrowser.gestureimage): a ViewPager that leaves drags to
// the current GestureImageView while that picture is zoomed in.
package com.alan.imagebrowser.gestureimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    private GestureImageView[] images;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] images) {
        this.images = images;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int i = getCurrentItem();
        if (images != null && i < images.length && images[i] != null && images[i].isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
