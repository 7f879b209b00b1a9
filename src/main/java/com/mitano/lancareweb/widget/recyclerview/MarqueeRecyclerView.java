/*
 * Scrolls on its own by posting autoScrollTask to the view's message queue. Each run scrolls one
 * step and posts itself again while running and autoRun are both true. start and stop switch the
 * loop on and off. A touch pauses it on down and restarts it on up or cancel when autoRun is set.
 * Window detach and attach remove and repost the pending task without changing running.
 */
package com.mitano.lancareweb.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls on its own (a marquee): while running it moves STEP_PX every
 * INTERVAL_MS along the layout manager's scroll direction. Touching it pauses the run.
 */
public class MarqueeRecyclerView extends RecyclerView {
    private static final int STEP_PX = 2;
    private static final long INTERVAL_MS = 30;
    /**
     * autoRun allows the loop; running says whether it is active.
     */
    private boolean autoRun;
    private boolean running;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (running && autoRun) {
                LayoutManager lm = getLayoutManager();
                // Horizontal when the layout manager scrolls that way; otherwise, and with no
                // layout manager, vertical.
                if (lm != null && lm.canScrollHorizontally()) {
                    scrollBy(STEP_PX, 0);
                } else {
                    scrollBy(0, STEP_PX);
                }
                // Keeps one pending task; 2 px every 30 ms is about 67 px a second.
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public MarqueeRecyclerView(Context context) {
        super(context);
    }

    public MarqueeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
    }

    public void start() {
        if (running) {
            // Clearing first keeps two tasks from being posted at once, which would double the
            // speed.
            stop();
        }
        if (autoRun) {
            running = true;
            postDelayed(autoScrollTask, INTERVAL_MS);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(autoScrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoRun) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running stays true across a detach, so the loop resumes when the view comes back.
        if (running) {
            postDelayed(autoScrollTask, INTERVAL_MS);
        }
    }
}
