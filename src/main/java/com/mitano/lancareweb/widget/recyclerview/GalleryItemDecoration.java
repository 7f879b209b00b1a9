package com.mitano.lancareweb.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal gallery: itemSpaceDp between the items and edgeSpaceDp before the
 * first and after the last one (10dp and 10dp by default).
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpaceDp;
    private final int edgeSpaceDp;

    public GalleryItemDecoration() {
        this(10, 10);
    }

    public GalleryItemDecoration(int itemSpaceDp, int edgeSpaceDp) {
        this.itemSpaceDp = itemSpaceDp;
        this.edgeSpaceDp = edgeSpaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int half = (int) (itemSpaceDp * density / 2);
        int edge = (int) (edgeSpaceDp * density);
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : half;
        outRect.right = position == count - 1 ? edge : half;
    }
}
