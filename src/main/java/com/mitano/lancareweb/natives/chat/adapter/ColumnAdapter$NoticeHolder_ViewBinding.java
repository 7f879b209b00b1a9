/*
 * Wires a ColumnAdapter.NoticeHolder to its row: the constructor finds the two required text views
 * in the source view by id and stores them on the holder, and unbind sets both back to null.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ColumnAdapter$NoticeHolder_ViewBinding implements Unbinder {
  private ColumnAdapter.NoticeHolder target;

  public ColumnAdapter$NoticeHolder_ViewBinding(ColumnAdapter.NoticeHolder target, View source) {
    this.target = target;

    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_complate = Utils.findRequiredViewAsType(source, R.id.txt_complate, "field 'txt_complate'", TextView.class);
  }

  @Override
  public void unbind() {
    ColumnAdapter.NoticeHolder target = this.target;
    // Nulling target right after this check means only the first unbind clears the holder, and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_complate = null;
  }
}
