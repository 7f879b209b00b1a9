package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for the chat list, whose data changes from the socket thread's callbacks:
 * an inconsistency between the list and the adapter notifications during layout is logged instead
 * of crashing; the next layout pass shows the current data.
 */
public class WraptLinearLayoutManager extends LinearLayoutManager {

    public WraptLinearLayoutManager(Context context) {
        super(context);
    }

    public WraptLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WraptLinearLayoutManager", "inconsistent chat list during layout", e);
        }
    }
}
