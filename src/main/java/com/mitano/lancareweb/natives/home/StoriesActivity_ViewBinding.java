/*
 * Fills the @BindView fields of StoriesActivity with views found by id and sets them back to null
 * in unbind. ButterKnife.bind(this) in onCreate reaches the one-argument constructor, and a
 * binding can be unbound only once.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.google.android.material.tabs.TabLayout;

public class StoriesActivity_ViewBinding implements Unbinder {
  private StoriesActivity target;

  public StoriesActivity_ViewBinding(StoriesActivity target) {
    // Uses the decor view as root, so the lookups cover the whole content set by setContentView,
    // which has to run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public StoriesActivity_ViewBinding(StoriesActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw with the field name in the message,
    // so layout and field types must agree.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.stories_view_pager = Utils.findRequiredViewAsType(source, R.id.stories_view_pager, "field 'stories_view_pager'", ViewPager.class);
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    target.secrch_box = Utils.findRequiredViewAsType(source, R.id.secrch_box, "field 'secrch_box'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
  }

  @Override
  public void unbind() {
    StoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first turns any repeated unbind into the exception above.
    this.target = null;

    target.tab_layout = null;
    target.stories_view_pager = null;
    target.img_title = null;
    target.secrch_box = null;
    target.edit_search = null;
  }
}
