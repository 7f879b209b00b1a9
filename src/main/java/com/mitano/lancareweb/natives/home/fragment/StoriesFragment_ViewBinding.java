/*
 * Binds StoriesFragment's stories_list and empty_view from the inflated view by id and expected
 * type, and sets both fields back to null on unbind.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;

public class StoriesFragment_ViewBinding implements Unbinder {
    private StoriesFragment target;

    public StoriesFragment_ViewBinding(StoriesFragment target, View source) {
        this.target = target;

        target.stories_list = Utils.findRequiredViewAsType(source, R.id.stories_list, "field 'stories_list'", SwipeRecyclerView.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    }

    @Override
    public void unbind() {
        StoriesFragment target = this.target;
        // Each binding can be unbound once; a second unbind finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stories_list = null;
        target.empty_view = null;
    }
}
