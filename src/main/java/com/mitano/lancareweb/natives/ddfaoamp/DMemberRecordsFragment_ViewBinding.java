/*
 * Binds and clears the list field of DMemberRecordsFragment. The constructor finds record_listview
 * in the given root view as a PullToRefreshListView, and unbind nulls both that field and the
 * stored target.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DMemberRecordsFragment_ViewBinding implements Unbinder {
  private DMemberRecordsFragment target;

  public DMemberRecordsFragment_ViewBinding(DMemberRecordsFragment target, View source) {
    this.target = target;

    target.mRecordListview = Utils.findRequiredViewAsType(source, R.id.record_listview, "field 'mRecordListview'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    DMemberRecordsFragment target = this.target;
    // Because target was nulled on the first call, any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecordListview = null;
  }
}
