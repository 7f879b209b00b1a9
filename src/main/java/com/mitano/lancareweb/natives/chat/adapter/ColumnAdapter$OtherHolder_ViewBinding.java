/*
 * Connects a ColumnAdapter.OtherHolder to its single label: the constructor finds the required
 * text view by id and assigns it, and unbind clears it again.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ColumnAdapter$OtherHolder_ViewBinding implements Unbinder {
  private ColumnAdapter.OtherHolder target;

  public ColumnAdapter$OtherHolder_ViewBinding(ColumnAdapter.OtherHolder target, View source) {
    this.target = target;

    target.txt_notice_labe = Utils.findRequiredViewAsType(source, R.id.txt_notice_labe, "field 'txt_notice_labe'", TextView.class);
  }

  @Override
  public void unbind() {
    ColumnAdapter.OtherHolder target = this.target;
    // A second call finds target already null and throws, so the binding is released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_notice_labe = null;
  }
}
