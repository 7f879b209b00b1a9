/*
 * Binds the title, tag text and clickable container of a text-only story row to the ViewHolder
 * fields, failing at binding time if any id is missing or has another view class. The view with id
 * txt_comment_count is stored here and is later used to show the row's tags.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class StoriesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoriesListAdapter.ViewHolder target;

  public StoriesListAdapter$ViewHolder_ViewBinding(StoriesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_comment_count = Utils.findRequiredViewAsType(source, R.id.txt_comment_count, "field 'txt_comment_count'", TextView.class);
    target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoriesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt_comment_count = null;
    target.ll_box = null;
  }
}
