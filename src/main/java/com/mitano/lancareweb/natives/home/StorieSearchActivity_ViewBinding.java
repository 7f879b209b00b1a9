/*
 * Fills the @BindView fields of StorieSearchActivity with views found by id under a root view, and
 * sets them back to null in unbind. ButterKnife.bind on the activity goes through the one-argument
 * constructor, and unbind may run only once per binding.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class StorieSearchActivity_ViewBinding implements Unbinder {
  private StorieSearchActivity target;

  public StorieSearchActivity_ViewBinding(StorieSearchActivity target) {
    // The window's decor view is the root, so each id is searched for in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public StorieSearchActivity_ViewBinding(StorieSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class, and the message
    // names the field.
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    target.secrch_box = Utils.findRequiredViewAsType(source, R.id.secrch_box, "field 'secrch_box'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_history = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lv_history'", ListView.class);
    target.ll_del_all = Utils.findRequiredViewAsType(source, R.id.ll_del_all, "field 'll_del_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StorieSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind fails at the check above
    // instead of running again.
    this.target = null;

    target.img_title = null;
    target.secrch_box = null;
    target.edit_search = null;
    target.lv_history = null;
    target.ll_del_all = null;
  }
}
