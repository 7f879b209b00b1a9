/*
 * Turns a LinearLayout into a draggable floating button. It takes every touch from its children
 * and moves itself with setX and setY once the finger travels past the touch slop, staying inside
 * the parent's bounds. On release it slides to the left or right edge. A touch that never passes
 * the slop becomes performClick, so click listeners set on this view still work.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Floating button (a LinearLayout) that can be dragged around inside its parent; on release it
 * moves to the nearer side edge. A touch that does not move is a click.
 */
public class DragFloatActionLinearLayout extends LinearLayout {
    /**
     * Distance in pixels a finger must move before the gesture counts as a drag rather than a
     * click.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragFloatActionLinearLayout(Context context) {
        this(context, null);
    }

    public DragFloatActionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so children never receive touches and clicks must be handled on this
        // view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the event's own x changes as the view
                // itself moves.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 24 px, a move of 20 by 15 px has length 25, so the drag
                // starts and the pressed look is dropped.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging && parent != null) {
                    // startX + dx is clamped to the range 0 to parent width minus own width, so
                    // the view never leaves the parent.
                    float x = Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx));
                    float y = Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy));
                    setX(x);
                    setY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    if (parent != null) {
                        // Compares the view's centre with the parent's centre. On a 1080 px
                        // parent, a 200 px view at x 500 has its centre at 600, past 540, so it
                        // snaps to 880.
                        float targetX = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(targetX).setDuration(200).start();
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither clicks nor snaps, so a dragged view stays where it
                // was left.
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
