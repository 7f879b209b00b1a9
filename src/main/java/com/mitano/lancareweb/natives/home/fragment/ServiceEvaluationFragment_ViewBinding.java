/*
 * Binds ServiceEvaluationFragment's message_list and ll_no_msg from the inflated view by id and
 * expected type, and clears both fields again on unbind.
 */
package com.mitano.lancareweb.natives.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ServiceEvaluationFragment_ViewBinding implements Unbinder {
    private ServiceEvaluationFragment target;

    public ServiceEvaluationFragment_ViewBinding(ServiceEvaluationFragment target, View source) {
        this.target = target;

        target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", PullToRefreshListView.class);
        target.ll_no_msg = Utils.findRequiredViewAsType(source, R.id.ll_no_msg, "field 'll_no_msg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ServiceEvaluationFragment target = this.target;
        // Each binding can be unbound once; a second call finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message_list = null;
        target.ll_no_msg = null;
    }
}
