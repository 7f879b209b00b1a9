/*
 * Reserves a fixed gap of space pixels above each RecyclerView item, the first one included, by
 * setting only the top offset and leaving the other sides untouched.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) above every item.
 */
public class SpaceItemTopDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemTopDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }
}
