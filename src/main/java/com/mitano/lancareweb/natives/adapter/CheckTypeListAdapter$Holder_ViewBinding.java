/*
 * ButterKnife view binding for CheckTypeListAdapter.Holder: the constructor finds item_check_type
 * in the item view and stores it in the holder, and unbind clears it. unbind may run only once,
 * because a second call finds target null and throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.KeyValueItem;

public class CheckTypeListAdapter$Holder_ViewBinding implements Unbinder {
  private CheckTypeListAdapter.Holder target;

  @UiThread
  public CheckTypeListAdapter$Holder_ViewBinding(CheckTypeListAdapter.Holder target, View source) {
    this.target = target;

    // Throws with a message naming the field if the view is missing or is not a KeyValueItem.
    target.item_check_type = Utils.findRequiredViewAsType(source, R.id.item_check_type, "field 'item_check_type'", KeyValueItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckTypeListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_check_type = null;
  }
}
