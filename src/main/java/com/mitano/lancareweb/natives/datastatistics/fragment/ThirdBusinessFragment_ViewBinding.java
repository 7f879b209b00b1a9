/*
 * Fills the container and pull-to-refresh fields of a ThirdBusinessFragment from the inflated
 * layout. The lookup throws if either id is missing or of the wrong class, and unbind clears both
 * fields and may run only once.
 */
package com.mitano.lancareweb.natives.datastatistics.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ThirdBusinessFragment_ViewBinding implements Unbinder {
    private ThirdBusinessFragment target;

    public ThirdBusinessFragment_ViewBinding(ThirdBusinessFragment target, View source) {
        this.target = target;

        target.pullRefreshContainer = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'pullRefreshContainer'", LinearLayout.class);
        target.pullRefreshScrollview = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scrollview, "field 'pullRefreshScrollview'", PullToRefreshScrollView.class);
    }

    @Override
    public void unbind() {
        ThirdBusinessFragment target = this.target;
        // Clearing target first makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullRefreshContainer = null;
        target.pullRefreshScrollview = null;
    }
}
