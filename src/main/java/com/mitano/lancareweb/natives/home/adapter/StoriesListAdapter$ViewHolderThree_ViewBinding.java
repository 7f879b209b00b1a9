/*
 * Binds the four views of a story row that shows a title, an image grid, a tag and a clickable
 * container, storing them on the ViewHolderThree fields. Every lookup is required and typed, so a
 * missing id or a wrong view class fails when the binding is built. Unbind clears the fields once
 * and throws if it is called again.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MyGrideView;

public class StoriesListAdapter$ViewHolderThree_ViewBinding implements Unbinder {
  private StoriesListAdapter.ViewHolderThree target;

  public StoriesListAdapter$ViewHolderThree_ViewBinding(StoriesListAdapter.ViewHolderThree target,
      View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.gv_image = Utils.findRequiredViewAsType(source, R.id.gv_image, "field 'gv_image'", MyGrideView.class);
    target.ll_box = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'll_box'", LinearLayout.class);
    target.txt_tag = Utils.findRequiredViewAsType(source, R.id.txt_tag, "field 'txt_tag'", TextView.class);
  }

  @Override
  public void unbind() {
    StoriesListAdapter.ViewHolderThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.gv_image = null;
    target.ll_box = null;
    target.txt_tag = null;
  }
}
