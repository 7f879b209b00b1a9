/*
 * Assigns DepartView's gridview field from the R.id.gridview view found under the given root, and
 * sets it back to null on unbind. Each binding can be cleared only once.
 */
package com.mitano.lancareweb.natives.pharmacy.view;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class DepartView_ViewBinding implements Unbinder {
  private DepartView target;

  public DepartView_ViewBinding(DepartView target) {
    // With one argument, the target view itself is the root that gets searched.
    this(target, target);
  }

  public DepartView_ViewBinding(DepartView target, View source) {
    this.target = target;

    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
  }

  @Override
  public void unbind() {
    DepartView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
  }
}
