/*
 * Resolves the grid, title and top-line views of a MoreAdapter.ViewHolder by id, each required to
 * exist with the stated type, and releases them in unbind. Calling unbind twice throws
 * IllegalStateException because the first call clears the target.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.MyGrideView;

public class MoreAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoreAdapter.ViewHolder target;

  public MoreAdapter$ViewHolder_ViewBinding(MoreAdapter.ViewHolder target, View source) {
    this.target = target;

    target.gv_menu = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv_menu'", MyGrideView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", MineTextView.class);
    target.ll_top_line = Utils.findRequiredViewAsType(source, R.id.ll_top_line, "field 'll_top_line'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields marks this binding as spent, even though the
    // holder itself lives on.
    this.target = null;

    target.gv_menu = null;
    target.txt_title = null;
    target.ll_top_line = null;
  }
}
