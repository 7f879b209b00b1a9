/*
 * Supplies a ViewPager from a fixed array of views and reuses them in a cycle: a position shows
 * views[position % length], so count can exceed the array's length. Because one view can serve
 * several positions, instantiateItem detaches it from its current parent before adding it.
 */
package com.mitano.lancareweb.widget.calendarview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager over a fixed set of calendar views, one page each (count pages).
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
    private final V[] views;
    private final int count;

    public CalendarViewAdapter(V[] views, int count) {
        this.views = views;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // A view can have only one parent, so adding it without removing it first would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the adapter's own array, not a copy.
     */
    public V[] getAllItems() {
        return views;
    }
}
