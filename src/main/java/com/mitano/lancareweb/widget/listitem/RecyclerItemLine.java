/*
 * An item decoration that reserves a strip of height pixels below every list item and fills it
 * with a solid colour. The strip spans the list's width inside its padding, inset further by left
 * and right. The last data item keeps its gap but gets no painted strip.
 */
package com.mitano.lancareweb.widget.listitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.widget.ccalendarview.PaintFactory;

public class RecyclerItemLine extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int height;
    private Paint paint;


    public RecyclerItemLine(int height, int left, int right, int color) {
        this.left = left;
        this.right = right;
        this.height = height;
        paint = PaintFactory.createFillPaint(color);
    }

    /**
     * Uses no extra inset, so the strip spans the full padded width.
     */
    public RecyclerItemLine(int height, int color) {
        this.left = 0;
        this.right = 0;
        this.height = height;
        paint = PaintFactory.createFillPaint(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this gap, including the last one.
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        // Despite its name, this is the x coordinate of the right content edge, not a padding
        // amount.
        int paddingRight = parent.getWidth() - parent.getPaddingRight();

        // The last data item gets no drawn line; its gap shows whatever
        // is behind the list.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                continue;
            }
            float top = view.getBottom();
            float bottom = view.getBottom() + height;
            // Example: with width 1080, padding 0, left 30 and right 0, the strip runs from x=30
            // to x=1080.
            c.drawRect(paddingLeft + left, top, paddingRight - right, bottom, paint);
        }
    }
}
