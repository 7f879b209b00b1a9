// Stand-in for LRecyclerView (com.github.jdsjlzx): wraps an adapter with the refresh row, header views and the
// load-more footer of its LRecyclerView.
package com.github.jdsjlzx.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private LRecyclerView owner;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    void attach(LRecyclerView owner) {
        this.owner = owner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    private int lead() {
        return (owner != null && owner.pullRefreshEnabled ? 1 : 0) + headers.size();
    }

    private boolean hasFooter() {
        return owner != null && owner.loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        return lead() + inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        boolean refreshRow = owner != null && owner.pullRefreshEnabled;
        if (refreshRow && position == 0) {
            return TYPE_REFRESH;
        }
        int h = position - (refreshRow ? 1 : 0);
        if (h < headers.size()) {
            return TYPE_HEADER + h;
        }
        int i = position - lead();
        if (i < inner.getItemCount()) {
            return inner.getItemViewType(i);
        }
        return TYPE_FOOTER;
    }

    private boolean isOwn(int viewType) {
        return viewType >= TYPE_REFRESH && viewType < TYPE_HEADER + headers.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_REFRESH) {
            v = owner.refreshView;
        } else if (viewType == TYPE_FOOTER) {
            v = owner.footerView;
        } else if (isOwn(viewType)) {
            v = headers.get(viewType - TYPE_HEADER);
        } else {
            return inner.onCreateViewHolder(parent, viewType);
        }
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isOwn(getItemViewType(position))) {
            inner.onBindViewHolder(holder, position - lead());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isOwn(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
