/*
 * The header's top margin is the single offset for both gestures. At rest it is minus the header
 * height, which puts the header above view. Raising it to 0 reveals the header, and lowering it to
 * twice that negative shifts the content up so the footer shows. onInterceptTouchEvent decides
 * when a move becomes a pull and takes the gesture. onTouchEvent moves the offset at half finger
 * speed and, on release, either snaps open into STATE_REFRESHING or resets.
 */
package com.mitano.lancareweb.natives;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around a list (or scroll view) that adds pull-to-refresh: pulling down at the
 * top shows a header, pulling up at the bottom (when setFooter(true)) shows a footer. Released
 * beyond the header/footer height it stays open and tells the listener; the host closes it with
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;

    private final int touchSlop;
    /**
     * 50 dp in pixels (150 at density 3). Used as the height of both header and footer and for
     * both release thresholds.
     */
    private final int headerHeight;
    private TextView headerView;
    private TextView footerView;
    private View contentView;
    private boolean footerEnabled;
    private int state = STATE_IDLE;
    /**
     * lastY is the previous move position, used for per-event deltas; downY is the press position,
     * used for the slop test. Both are in screen coordinates.
     */
    private float lastY;
    private float downY;
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only runs when the view is inflated from XML, and the content must be the first XML
        // child. It is read before the header is inserted at index 0, giving the order header,
        // content, …, footer.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        headerView = makeLabel("下拉刷新");
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to its height hides the header above the top edge.
        headerParams.topMargin = -headerHeight;
        addView(headerView, 0, headerParams);
        footerView = makeLabel("上拉加载更多");
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    private TextView makeLabel(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public void setFooter(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        this.onFooterRefreshListener = listener;
    }

    private boolean contentAtTop() {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            // An empty list counts as at top; otherwise the first item must be position 0 and not
            // scrolled above the top padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        if (contentView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) contentView;
            int count = list.getCount();
            // An empty adapter or no laid-out rows counts as at bottom.
            if (count == 0 || list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // The last item must be visible and lie fully above the bottom padding.
            return list.getLastVisiblePosition() == count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        if (contentView instanceof ScrollView) {
            return !contentView.canScrollVertically(1);
        }
        return contentView == null || !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing nothing is intercepted, so the content scrolls normally and no second
        // pull can start.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because the margin change moves this view, which would skew
                // view-relative coordinates.
                downY = ev.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Example with a slop of 24 px: moving 30 px down with the content at its top and
                // a header listener set starts a pull. Returning true routes the rest of the
                // gesture to onTouchEvent. Down is never intercepted, so children still get taps.
                if (dy > touchSlop && contentAtTop() && onHeaderRefreshListener != null) {
                    state = STATE_PULL_DOWN;
                    // Deltas then start from here, so the slop distance is not added to the pull.
                    lastY = ev.getRawY();
                    return true;
                }
                // Up pulls also need setFooter(true) and a footer listener.
                if (dy < -touchSlop && footerEnabled && contentAtBottom() && onFooterRefreshListener != null) {
                    state = STATE_PULL_UP;
                    lastY = ev.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half speed: 100 px of finger travel moves the offset 50 px.
                float delta = (event.getRawY() - lastY) / 2f;
                lastY = event.getRawY();
                int margin = headerTopMargin() + (int) delta;
                if (state == STATE_PULL_DOWN) {
                    // A pull-down never hides the header further than at rest. With headerHeight
                    // 150, dragging 300 px down takes the offset from -150 to 0, where the text
                    // switches to release.
                    margin = Math.max(-headerHeight, margin);
                    headerView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
                } else {
                    // A pull-up never rises above the rest offset. Dragging 300 px up takes it
                    // from -150 to -300, which is -2·headerHeight, the release point.
                    margin = Math.min(-headerHeight, margin);
                    footerView.setText(margin <= -2 * headerHeight ? "松开加载" : "上拉加载更多");
                }
                setHeaderTopMargin(margin);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like a release. Past the threshold the offset snaps to exactly
                // open and the listener is called synchronously; short of it, everything resets.
                int top = headerTopMargin();
                if (state == STATE_PULL_DOWN && top >= 0) {
                    state = STATE_REFRESHING;
                    setHeaderTopMargin(0);
                    headerView.setText("正在刷新...");
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (state == STATE_PULL_UP && top <= -2 * headerHeight) {
                    state = STATE_REFRESHING;
                    setHeaderTopMargin(-2 * headerHeight);
                    footerView.setText("正在加载...");
                    onFooterRefreshListener.onFooterRefresh(this);
                } else {
                    reset();
                }
                return true;
        }
        return true;
    }

    private int headerTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = margin;
        headerView.setLayoutParams(params);
    }

    private void reset() {
        // Shared by both completion methods, so either one ends whichever refresh is running.
        state = STATE_IDLE;
        setHeaderTopMargin(-headerHeight);
        headerView.setText("下拉刷新");
        footerView.setText("上拉加载更多");
    }

    public void onHeaderRefreshComplete() {
        reset();
    }

    public void onFooterRefreshComplete() {
        reset();
    }
}
