/*
 * Records downward movement in onScrolled and, once scrolling settles, calls onScrollToBottom a
 * single time if the list cannot scroll any further down.
 */
package com.mitano.lancareweb.natives.home.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that calls onScrollToBottom when a list scrolled down has reached its end.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set by any downward scroll and cleared only after firing, so resting at the bottom again
     * without a new downward scroll does not fire twice.
     */
    private boolean scrolledDown;

    public abstract void onScrollToBottom();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            scrolledDown = true;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // canScrollVertically(1) is false at the bottom edge; testing it only at idle keeps the
        // callback from firing during a fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && !recyclerView.canScrollVertically(1)) {
            scrolledDown = false;
            onScrollToBottom();
        }
    }
}
