/*
 * Assigns SelectGroupActivity's RecyclerView field from its layout. unbind clears the field and
 * refuses a second call.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class SelectGroupActivity_ViewBinding implements Unbinder {
  private SelectGroupActivity target;

  public SelectGroupActivity_ViewBinding(SelectGroupActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SelectGroupActivity_ViewBinding(SelectGroupActivity target, View source) {
    this.target = target;

    target.ac_select_group_list = Utils.findRequiredViewAsType(source, R.id.ac_select_group_list, "field 'ac_select_group_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectGroupActivity target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_select_group_list = null;
  }
}
