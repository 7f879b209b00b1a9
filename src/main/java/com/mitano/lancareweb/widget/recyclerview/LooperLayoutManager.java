/*
 * Lays items out one after another along a single axis and does its own scrolling.
 * onLayoutChildren fills the visible area starting from the first child's position. Each scroll
 * call fills new items on the side coming into view, shifts all children, then recycles those that
 * left. With looping on, fill wraps from the last item to item 0, and from item 0 back to the
 * last, so the list has no end.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager that stacks items in one line (vertical or horizontal) and, when looping is on,
 * follows the last item with the first again so the list scrolls without end.
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {
    private boolean looperEnable = true;
    private boolean scrollVertical = true;
    private boolean scrollHorizontal = false;

    public void setLooperEnable(boolean looperEnable) {
        this.looperEnable = looperEnable;
    }

    public void setScrollVertical(boolean scrollVertical) {
        this.scrollVertical = scrollVertical;
    }

    public void setScrollHorizontal(boolean scrollHorizontal) {
        this.scrollHorizontal = scrollHorizontal;
    }

    /**
     * Only scrollVertical false with scrollHorizontal true gives a horizontal layout; canScroll
     * answers from the two flags separately.
     */
    private boolean vertical() {
        return scrollVertical || !scrollHorizontal;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollVertical;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollHorizontal;
    }

    /**
     * Far edge of the content area, the view size minus the end padding, measured from 0.
     */
    private int space() {
        return vertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int start(View v) {
        return vertical() ? getDecoratedTop(v) : getDecoratedLeft(v);
    }

    private int end(View v) {
        return vertical() ? getDecoratedBottom(v) : getDecoratedRight(v);
    }

    /**
     * Places the view after offset when atEnd, otherwise ending at offset, and adds it last or
     * first so the child order matches the screen order that fill and onLayoutChildren read.
     */
    private View addItem(RecyclerView.Recycler recycler, int position, int offset, boolean atEnd) {
        View view = recycler.getViewForPosition(position);
        if (atEnd) {
            addView(view);
        } else {
            addView(view, 0);
        }
        measureChildWithMargins(view, 0, 0);
        int w = getDecoratedMeasuredWidth(view);
        int h = getDecoratedMeasuredHeight(view);
        if (vertical()) {
            int top = atEnd ? offset : offset - h;
            layoutDecorated(view, getPaddingLeft(), top, getPaddingLeft() + w, top + h);
        } else {
            int left = atEnd ? offset : offset - w;
            layoutDecorated(view, left, getPaddingTop(), left + w, getPaddingTop() + h);
        }
        return view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Layout starts again from the item that was first on screen, so a data change does not
        // jump back; if items were removed past it, layout starts from 0.
        int firstPosition = getChildCount() > 0 ? getPosition(getChildAt(0)) : 0;
        if (firstPosition >= getItemCount()) {
            firstPosition = 0;
        }
        detachAndScrapAttachedViews(recycler);
        int offset = vertical() ? getPaddingTop() : getPaddingLeft();
        int limit = space();
        // Stops at the last item or once the area is full; layout does not wrap, so a short list
        // leaves space after it.
        for (int i = firstPosition; i < getItemCount() && offset < limit; i++) {
            offset = end(addItem(recycler, i, offset, true));
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // consumed can be less than dy at an end without looping; children move by that amount
        // only, which tells RecyclerView the edge was hit.
        int consumed = fill(dy, recycler);
        offsetChildrenVertical(-consumed);
        recycleOut(recycler);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = fill(dx, recycler);
        offsetChildrenHorizontal(-consumed);
        recycleOut(recycler);
        return consumed;
    }

    /** Adds items on the side that scrolls into view; returns how far the scroll may go. */
    private int fill(int delta, RecyclerView.Recycler recycler) {
        int count = getItemCount();
        if (getChildCount() == 0 || count == 0) {
            return 0;
        }
        int startEdge = vertical() ? getPaddingTop() : getPaddingLeft();
        if (delta > 0) {
            while (true) {
                View last = getChildAt(getChildCount() - 1);
                // Content still reaches the far edge after the scroll; e.g. last end 1100, space
                // 1000, delta 80 gives 1020, so the full delta is allowed.
                if (end(last) - delta >= space()) {
                    return delta;
                }
                int next = getPosition(last) + 1;
                if (next >= count) {
                    if (!looperEnable) {
                        // Without looping, the scroll goes only as far as the last item reaches
                        // past the edge; e.g. end 1030, space 1000, delta 80 gives 30.
                        return Math.max(0, Math.min(delta, end(last) - space()));
                    }
                    next = 0;
                }
                View added = addItem(recycler, next, end(last), true);
                // An item that adds no length would make this loop endless, so filling stops.
                if (end(added) <= end(last)) {
                    // Items without size cannot fill the space.
                    return Math.max(0, Math.min(delta, end(last) - space()));
                }
            }
        } else {
            while (true) {
                View first = getChildAt(0);
                if (start(first) - delta <= startEdge) {
                    return delta;
                }
                int prev = getPosition(first) - 1;
                if (prev < 0) {
                    if (!looperEnable) {
                        // delta is negative here; e.g. first start -20, start edge 0, delta -50
                        // gives -20.
                        return Math.min(0, Math.max(delta, start(first) - startEdge));
                    }
                    prev = count - 1;
                }
                View added = addItem(recycler, prev, start(first), false);
                if (start(added) >= start(first)) {
                    return Math.min(0, Math.max(delta, start(first) - startEdge));
                }
            }
        }
    }

    private void recycleOut(RecyclerView.Recycler recycler) {
        int startEdge = vertical() ? getPaddingTop() : getPaddingLeft();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Removes children wholly outside the content area; walking from the end keeps the
            // indices of the children not yet visited valid.
            if (end(child) < startEdge || start(child) > space()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }
}
