/*
 * Draws a horizontal scroll indicator for a RecyclerView: a grey track with a coloured thumb.
 * bindRecyclerView hooks a scroll listener and also posts one first update, so the bar is right
 * before any scrolling. update reduces the list's scroll range, extent and offset to two
 * fractions, thumbShare and ratio. onDraw turns those into the thumb's width and position.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal scroll indicator for a RecyclerView: a grey track with a coloured thumb whose width
 * is the visible share of the list and whose place follows the scroll position.
 */
public class HIndicators extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Scroll progress, 0..1 across the scrollable distance.
     */
    private float ratio = 0f;
    /**
     * Thumb width as a share of the track; 0.5 until the first update.
     */
    private float thumbShare = 0.5f;

    public HIndicators(Context context) {
        this(context, null);
    }

    public HIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        thumbPaint.setColor(0xFF2D8CF0);
    }

    public void bindRecyclerView(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                update(recyclerView);
            }
        });
    }

    private void update(RecyclerView rv) {
        int range = rv.computeHorizontalScrollRange();
        int extent = rv.computeHorizontalScrollExtent();
        int offset = rv.computeHorizontalScrollOffset();
        // An empty or unmeasured list keeps the previous values.
        if (range <= 0) {
            return;
        }
        // e.g. range 2000 and extent 500 give a thumb a quarter of the track; offset 750 out of
        // 1500 scrollable gives a ratio of 0.5.
        thumbShare = Math.min(1f, extent / (float) range);
        int scrollable = range - extent;
        // When everything fits, the thumb stays at the start.
        ratio = scrollable <= 0 ? 0f : Math.min(1f, offset / (float) scrollable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        float thumbW = w * thumbShare;
        // The thumb moves over the track width left after its own width, so at ratio 1 its right
        // edge meets the track's end.
        float left = (w - thumbW) * ratio;
        rect.set(left, 0, left + thumbW, h);
        canvas.drawRoundRect(rect, r, r, thumbPaint);
    }
}
