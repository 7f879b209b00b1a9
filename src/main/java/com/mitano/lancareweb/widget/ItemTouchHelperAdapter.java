package com.mitano.lancareweb.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What an adapter does when SimpleItemTouchHelperCallback reports a drag or swipe.
 */
public interface ItemTouchHelperAdapter {
    /** An item was dragged over another one. */
    void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    /** An item was swiped away. */
    void onItemDissmiss(RecyclerView.ViewHolder srcHolder);

    /** An item was picked up for dragging. */
    void onItemSelect(RecyclerView.ViewHolder srcHolder);

    /** The drag or swipe of an item ended. */
    void onItemClear(RecyclerView.ViewHolder srcHolder);
}
