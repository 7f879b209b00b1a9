/*
 * Draws a divider after each laid-out child of a RecyclerView, the last one included, and reserves
 * room for it. The divider goes below the child for VERTICAL and to its right for any other
 * orientation value. getItemOffsets reserves the divider's intrinsic size, and onDraw paints the
 * drawable into that gap, so both rest on the same size. The theme's listDivider is used unless it
 * is missing or has no size. In that case a plain colour drawable of about one density pixel is
 * made instead.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Line between the items of a linear list, drawn with the theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads the theme attribute; the TypedArray is recycled as soon as the drawable is taken
        // out.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        if (divider == null || (divider.getIntrinsicHeight() <= 0 && divider.getIntrinsicWidth() <= 0)) {
            // One dp in whole pixels, at least 1; e.g. density 2.75 gives 2.
            final int size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
            // A plain ColorDrawable has no intrinsic size, so these overrides give it one for the
            // offset and draw code.
            divider = new ColorDrawable(0xFFE5E5E5) {
                @Override
                public int getIntrinsicHeight() {
                    return size;
                }

                @Override
                public int getIntrinsicWidth() {
                    return size;
                }
            };
        }
        mDivider = divider;
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Starts below the child's bottom margin, where the reserved offset lies, and
                // spans the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                // Same for the horizontal case: starts after the right margin and spans the height
                // inside the padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
