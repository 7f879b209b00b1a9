/*
 * Keeps the wheel's position as currentItem plus scrollingOffset, a pixel shift of the rows away
 * from the centre slot, and gestures change that pair through doScroll. Drags feed doScroll
 * straight from the GestureDetector. Flings and the final settle run a Scroller whose positions
 * computeScroll turns into doScroll deltas on each frame. On release, justify animates the offset
 * to the nearest slot, then finishScrolling tells the scroll listeners; startScrolling and
 * finishScrolling pair up so each gesture gives one start and one finish. Item views come from the
 * adapter, are measured by hand, cached per index and drawn straight onto the canvas.
 */
package com.mitano.lancareweb.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.mitano.lancareweb.widget.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. Shows VISIBLE_ITEMS rows of the adapter around the current item (drawn in
 * the middle between two lines). Dragging and flinging turn it; on release it settles on the
 * nearest item. Listeners hear each change of the current item and the start/end of scrolling.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    /**
     * Cached row height in pixels; 0 means not yet known, and it is reset whenever items change or
     * the view is measured again.
     */
    private int itemHeight = 0;
    /**
     * Positive values move the rows down, toward earlier items; after each doScroll its size stays
     * under one row height.
     */
    private int scrollingOffset;
    /**
     * True from the first drag or fling of a gesture until the settle ends, so the start and
     * finish listeners fire once each.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs justify's settle rather than a fling; computeScroll uses it to
     * choose between ending and settling, and to avoid stopping at an edge.
     */
    private boolean justifying;
    /**
     * The Scroller position already applied, so computeScroll passes on only the change since the
     * last frame.
     */
    private int lastScrollY;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<View> itemViews = new SparseArray<>();

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * Any change or invalidation of the adapter's data drops the cached views and row height and
     * clamps currentItem.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a fling or settle in progress and hands control back to the
                // finger; returning true lets the detector deliver later scroll and fling events.
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous finger position minus the current one, so the sign is
                // flipped: a drag downward gives a positive delta that brings earlier items to the
                // centre.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                int max = Integer.MAX_VALUE / 2;
                // The fling starts at 0 with bounds near half the int range, so in effect it has
                // no bounds; computeScroll applies its positions as deltas and stops it at an end
                // of a non-cyclic list.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                justifying = false;
                postInvalidateOnAnimation();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // With 12 items, index -1 becomes 11 and 13 becomes 1; a non-cyclic wheel ignores
                // such an index.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset is zeroed here, which is why doScroll saves it before calling this
            // method.
            scrollingOffset = 0;
            // A scroll that passes several items at once reports a single change from the old
            // index to the new one.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void invalidateItems() {
        itemViews.clear();
        itemHeight = 0;
        int count = itemsCount();
        // With item 9 current and the list shrinking to 5 items, the current item becomes 4, and
        // no changing listener hears of it.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        // Layout is requested because the measured height depends on the row height.
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // The adapter gets no view to reuse, so each cache miss makes a new view; a null
            // result, as for an index out of range, makes the caller skip the row.
            view = viewAdapter.getItem(index, null, null);
            if (view == null) {
                return null;
            }
            itemViews.put(index, view);
        }
        // During onMeasure getWidth() may still be 0, so the measured width set there is used
        // instead.
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        if (view.getWidth() != width || view.isLayoutRequested()) {
            // The row gets the wheel's exact width and an unspecified height, so its own content
            // decides the row height; it is laid out at the origin because it is drawn by hand and
            // never attached.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, width, view.getMeasuredHeight());
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Needs the measured width that onMeasure sets before calling here; the current item's
        // height stands for all rows.
        if (itemsCount() > 0 && getMeasuredWidth() > 0) {
            View view = getItemView(currentItem);
            if (view != null && view.getMeasuredHeight() > 0) {
                itemHeight = view.getMeasuredHeight();
                return itemHeight;
            }
        }
        // The fallback is not cached, so measuring is tried again on the next call; at density 2
        // it gives 80 pixels.
        return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (80 * getResources().getDisplayMetrics().density);
        }
        // A provisional size with the real width, so that getItemHeight can measure the current
        // item before the height is known.
        setMeasuredDimension(width, 0);
        itemHeight = 0;
        itemViews.clear();
        // Rows of 96 pixels want 480, and resolveSize then honours an exact or at-most height from
        // the parent.
        int wanted = getItemHeight() * VISIBLE_ITEMS;
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int h = getItemHeight();
        float centerTop = (getHeight() - h) / 2f;
        if (count > 0) {
            // One extra row on each side covers rows sliding in while scrolling: a height of 480
            // with rows of 96 gives 3, so rows -3 to 3 are drawn around a centre slot whose top is
            // at 192.
            int half = getHeight() / h / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View view = getItemView(index);
                if (view == null) {
                    continue;
                }
                float top = centerTop + i * h + scrollingOffset;
                // Alpha falls with distance from the centre, measured against half the height plus
                // one row, but never below 0.25. With 480 and 96, row 2 at rest gives 192/336 and
                // an alpha of about 0.43, and row 3 reaches the 0.25 floor.
                float distance = Math.abs(top - centerTop) / (getHeight() / 2f + h);
                int saved = canvas.save();
                // The extra shift centres a view whose height differs from the row height within
                // its slot.
                canvas.translate(0, top + (h - view.getHeight()) / 2f);
                view.setAlpha(Math.max(0.25f, 1f - distance));
                view.draw(canvas);
                canvas.restoreToCount(saved);
            }
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the wheel is disabled or has nothing to show, touches are consumed and ignored.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps scrolling parents from taking over the drag once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // If no fling started, the release settles at once; after a fling the Scroller is still
        // running, and computeScroll settles when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /** Moves the wheel by delta pixels; true when it stopped at the first or last item. */
    private boolean doScroll(int delta) {
        int count = itemsCount();
        int h = getItemHeight();
        scrollingOffset += delta;
        // With rows of 96 and item 5 of 10 at offset 0, a delta of +200 gives steps 2, item 3 and
        // offset 200 - 192 = 8. A delta of -150 gives steps -1, because the division truncates,
        // then item 6 and offset -54.
        int steps = scrollingOffset / h;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // At the start of a non-cyclic list the move is cut to what is there: from item 1 with
            // a delta of +300, steps becomes 1 and pos becomes 0, and the clamp below zeroes the
            // leftover 204.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        boolean clamped = false;
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // In cyclic mode steps stays unwrapped, so the whole distance moved is taken off even when
        // the index wraps.
        scrollingOffset = offset - steps * h;
        if (!isCyclic) {
            // No pulling beyond the first or last item.
            if (currentItem == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
                clamped = true;
            } else if (currentItem == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
                clamped = true;
            }
        }
        invalidate();
        return clamped;
    }

    private void justify() {
        if (itemsCount() == 0) {
            return;
        }
        int h = getItemHeight();
        int offset = scrollingOffset;
        // Past half a row the target becomes the neighbouring slot. With rows of 96, an offset of
        // 60 becomes -36, and scrolling by +36 carries doScroll to the previous item at offset 0.
        // An offset of 30 just scrolls back by 30.
        if (Math.abs(offset) > h / 2) {
            offset += offset > 0 ? -h : h;
        }
        if (offset != 0) {
            lastScrollY = 0;
            justifying = true;
            // The Scroller moves by the negative of the target so its deltas cancel it, over 200
            // ms.
            scroller.startScroll(0, 0, 0, -offset, 200);
            postInvalidateOnAnimation();
        } else {
            scrollingOffset = 0;
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // A fling that reaches either end of a non-cyclic list is stopped, but a settle keeps
            // going even when it clamps.
            if (delta != 0 && doScroll(delta) && !justifying) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
                return;
            }
            // Only a gesture that started scrolling is ended or settled.
            if (isScrollingPerformed) {
                if (justifying) {
                    justifying = false;
                    scrollingOffset = 0;
                    finishScrolling();
                } else {
                    // The fling has ended, or was stopped at an end, so the wheel now settles on
                    // the nearest item.
                    justify();
                }
            }
        }
    }
}
