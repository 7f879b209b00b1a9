/*
 * onMeasure walks the visible children, wraps to a new row when the next one would pass the inner
 * width, and adds up row heights to get its own size. onLayout repeats the same walk to place each
 * child. Both passes must use the same wrap test, or the children would not fit the measured
 * height. GONE children take no space.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Children are spaced by SPACING_DP.
 */
public class FlowLayout extends ViewGroup {
    private static final int SPACING_DP = 8;
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is applied between children in a row and between rows.
        spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps, so all children share one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxLine = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // lineWidth > 0 means a child wider than the row still gets placed, alone on its own
            // row. With maxLine 300, spacing 20 and three children of 100, lineWidth runs 120,
            // then 240, and the third child (340 > 300) starts a new row.
            if (!unbounded && lineWidth > 0 && lineWidth + cw > maxLine) {
                totalHeight += lineHeight + spacing;
                // lineWidth carries one trailing spacing, which is taken off here.
                maxWidth = Math.max(maxWidth, lineWidth - spacing);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
        // The last row is added after the loop. With no visible children both sums stay 0.
        totalHeight += lineHeight;
        maxWidth = Math.max(maxWidth, lineWidth - spacing);
        int width = unbounded ? maxWidth + getPaddingLeft() + getPaddingRight()
                : resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at paddingLeft, so x + cw > maxRight is the same test as lineWidth + cw >
        // maxLine in onMeasure when the view got the width it measured with.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
