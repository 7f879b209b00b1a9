/*
 * Wraps a row view for BaseQuickAdapter and caches child lookups by id, so repeated binds do not
 * search the view tree each time. The setters return the holder, so calls can be chained in
 * convert. Child click handlers read the row position at click time and forward through the
 * adapter field, which BaseQuickAdapter sets when it creates the holder.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a BaseQuickAdapter: finds child views by id (cached), sets texts and visibility,
 * and marks children whose clicks / long clicks go to the adapter's item-child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A child that is not found is cached as null and looked up again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's type is unchecked; asking for the wrong view type fails with
        // ClassCastException at the caller.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // Throws if the id is missing from the row.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Shown, or gone (takes no room). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Clicks on these children go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // The listener is set on the child directly. On a child also marked by addOnClickListener,
        // whichever call comes last wins.
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                // Ids missing from this row are skipped instead of failing.
                continue;
            }
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, not at bind time, so the position stays correct after
                    // rows are inserted or removed. NO_POSITION, for a row being removed or not
                    // yet laid out, drops the click.
                    int position = getAdapterPosition();
                    if (adapter != null && position != RecyclerView.NO_POSITION) {
                        adapter.dispatchItemChildClick(v, position);
                    }
                }
            });
        }
        return this;
    }

    /** Long clicks on these children go to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                continue;
            }
            view.setLongClickable(true);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    // Returning false leaves the long click unconsumed when nothing handled it.
                    return adapter != null && position != RecyclerView.NO_POSITION
                            && adapter.dispatchItemChildLongClick(v, position);
                }
            });
        }
        return this;
    }
}
