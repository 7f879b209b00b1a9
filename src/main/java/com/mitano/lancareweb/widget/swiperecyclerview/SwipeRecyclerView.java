/*
 * Wraps a RecyclerView, created in code, inside the refresh layout and keeps one flag,
 * loadingMore, that the refresh and load-more paths share. A pull by the user runs the internal
 * OnRefreshListener, which clears the flag and forwards to the SwipeRefreshListener.
 * setLoadingMore(true) forwards onLoadMore only on a change from false to true while no refresh is
 * showing. setRefreshing(false) or setLoadingMore(false) ends either operation.
 */
package com.mitano.lancareweb.widget.swiperecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks the listener to refresh,
 * setLoadingMore(true) asks it (once, until the next setRefreshing/setLoadingMore(false)) to load
 * the next page.
 */
public class SwipeRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    /**
     * May be null: both forwarding paths check it, so events before setOnSwipeRefreshListener are
     * dropped, though the loadingMore flag still changes.
     */
    private SwipeRefreshListener listener;
    private boolean loadingMore;

    public interface SwipeRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The RecyclerView is the single child and fills the whole layout.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag before forwarding lets a pull cancel a pending load-more, so
                // the next setLoadingMore(true) fires again.
                loadingMore = false;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnSwipeRefreshListener(SwipeRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        // Calling true twice fires onLoadMore once, and calling true while isRefreshing() is
        // ignored and leaves the flag false.
        if (loadingMore && !this.loadingMore && !isRefreshing()) {
            this.loadingMore = true;
            if (listener != null) {
                listener.onLoadMore();
            }
        } else if (!loadingMore) {
            this.loadingMore = false;
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            // Ends a load-more too, so one setRefreshing(false) after any reply resets both
            // states.
            loadingMore = false;
        }
    }
}
