/*
 * setImagesData clears the children, adds one centre-cropped ImageView per url and hands each one
 * to Glide, then asks for a new layout. onMeasure makes the view square and sizes every child to
 * one cell, worked out from the column count and the gap. onLayout repeats that cell sum on the
 * real bounds, centres the block of rows vertically and centres each row on its own, so a short
 * last row sits in the middle.
 */
package com.mitano.lancareweb.widget.groupimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Group head picture: up to nine member pictures (loaded from their urls) laid out in a square
 * grid, one column for one picture, two for up to four, three for more.
 */
public class NineGridImageView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, rounded down but never less than one pixel.
        gap = Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density));
    }

    public void setImagesData(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        // Urls past the ninth are ignored.
        int count = Math.min(urls.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
        requestLayout();
    }

    static int columns(int count) {
        // For example, 1 picture gives 1 column, 3 or 4 give 2, and 5 to 9 give 3.
        return count <= 1 ? 1 : (count <= 4 ? 2 : 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is unspecified, as in a scrolling list, the side equals the width;
        // otherwise it is the smaller of the two.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        int cols = columns(getChildCount());
        // Gaps surround every cell: side 300, gap 2 and 3 columns give (300 - 8) / 3 = 97. With no
        // children columns() returns 1, so this never divides by zero.
        int cell = (size - gap * (cols + 1)) / cols;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Must use the same formula as onMeasure so the laid-out cells match the measured
        // children.
        int size = Math.min(r - l, b - t);
        int cols = columns(count);
        int cell = (size - gap * (cols + 1)) / cols;
        int rows = (count + cols - 1) / cols;
        // Centres the rows vertically: 5 pictures in a 300 side give 2 rows of 97, so top = (300 -
        // 194 - 2) / 2 = 52.
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            // Only the last row can hold fewer than cols pictures. With 5 pictures its two cells
            // start at left = (300 - 194 - 2) / 2 = 52, while full rows start at the gap, 2.
            int inRow = Math.min(cols, count - row * cols);
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            int x = left + (i % cols) * (cell + gap);
            int y = top + row * (cell + gap);
            View child = getChildAt(i);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
