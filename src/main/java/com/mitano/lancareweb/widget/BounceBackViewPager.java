/*
 * On the first or last page, moves that would pull past the edge shift the whole pager with
 * setTranslationX instead of reaching ViewPager. The shift builds up in overscroll, and lifting or
 * cancelling the touch animates it back to zero over 250 ms. lastX is updated on every move so
 * that each step adds only its own delta.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that lets the first and last page be pulled past the edge (at a third of the finger
 * movement) and springs back when released.
 */
public class BounceBackViewPager extends ViewPager {
    private static final float PULL_RATIO = 1f / 3f;
    private float lastX;
    private float overscroll;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                int count = getAdapter() == null ? 0 : getAdapter().getCount();
                // Checking overscroll keeps a pull active while the finger moves back toward the
                // middle, so the pager returns to 0 under the finger before paging resumes.
                boolean atStart = getCurrentItem() == 0 && (dx > 0 || overscroll > 0);
                boolean atEnd = getCurrentItem() == count - 1 && (dx < 0 || overscroll < 0);
                if (count > 0 && (atStart || atEnd)) {
                    // A 30 px move right on the first page adds 10 px; a 60 px move back would
                    // give -10, but the clamp below stops it at 0.
                    overscroll += dx * PULL_RATIO;
                    // With a single page both flags can hold, no clamp applies, and the pull works
                    // in either direction.
                    if (atStart && !atEnd) {
                        overscroll = Math.max(0f, overscroll);
                    } else if (atEnd && !atStart) {
                        overscroll = Math.min(0f, overscroll);
                    }
                    setTranslationX(overscroll);
                    // The move is consumed without calling super, so ViewPager does not page
                    // during the pull.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overscroll != 0) {
                    overscroll = 0;
                    // overscroll is reset first so the next pull starts from zero, while the
                    // animation runs from the current translation back to none.
                    animate().translationX(0).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
                }
                break;
        }
        // Down, up, and moves away from the edges still reach ViewPager, so normal paging keeps
        // working.
        return super.onTouchEvent(ev);
    }
}
