/*
 * A Scroller that ignores every requested duration and uses mScrollDuration instead, with a
 * quintic ease-out curve. It has an effect only once it is installed as a ViewPager's scroller,
 * which this class does not do itself.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for a ViewPager whose page-change animation takes a set duration (setDuration).
 */
public class ViewPagerScroller extends Scroller {
    /**
     * In milliseconds, default 800, and used for every scroll started after setDuration.
     */
    private int mScrollDuration = 800;

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Example: t = 0.5 gives (−0.5)^5 + 1 = 0.96875, so most of the distance is covered
            // early and the motion slows toward the end. t = 0 maps to 0 and t = 1 maps to 1.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    public void setDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped, so callers that pass their own duration still get
        // mScrollDuration.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }
}
