/*
 * Changes where a horizontal list settles after a fling or release. findSnapView picks the item to
 * align, and calculateDistanceToFinalSnap gives the x distance that brings that item's decorated
 * start to the list's start padding. For layout managers that are not linear or not horizontal,
 * the view is chosen by LinearSnapHelper, though the distance is still worked out here.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snap helper that lines the first visible item up with the start of a horizontal list.
 */
public class MySnapHelper extends LinearSnapHelper {
    private OrientationHelper helper;

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        // Cached, and rebuilt when a different layout manager is passed.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper h = getHelper(layoutManager);
            // e.g. a target starting at 120 with padding 16 scrolls 104; y stays 0.
            out[0] = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        // When the last item is fully visible there is no snap, so the list can rest at its end.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        View firstView = lm.findViewByPosition(first);
        OrientationHelper h = getHelper(layoutManager);
        // Keeps the first item when its end lies at least half its width in from the left; e.g.
        // width 200 with end 120 keeps it, while end 80 moves to the next item.
        if (h.getDecoratedEnd(firstView) >= h.getDecoratedMeasurement(firstView) / 2 && h.getDecoratedEnd(firstView) > 0) {
            return firstView;
        }
        return lm.findViewByPosition(first + 1);
    }
}
