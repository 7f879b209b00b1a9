/*
 * Fills the @BindView fields of StoriesSearchResultActivity, including the SwipeRecyclerView and
 * empty_view, with views found by id, and sets them back to null in unbind. ButterKnife.bind(this)
 * in onCreate goes through the one-argument constructor.
 */
package com.mitano.lancareweb.natives.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.swiperecyclerview.SwipeRecyclerView;

public class StoriesSearchResultActivity_ViewBinding implements Unbinder {
  private StoriesSearchResultActivity target;

  public StoriesSearchResultActivity_ViewBinding(StoriesSearchResultActivity target) {
    // The decor view as root lets each id be found anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public StoriesSearchResultActivity_ViewBinding(StoriesSearchResultActivity target, View source) {
    this.target = target;

    // Throws with the field name in the message if the id is absent or the view has another class,
    // so onCreate cannot continue with an unbound field.
    target.img_title = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'img_title'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.secrch_box = Utils.findRequiredViewAsType(source, R.id.secrch_box, "field 'secrch_box'", LinearLayout.class);
    target.stories_list = Utils.findRequiredViewAsType(source, R.id.stories_list, "field 'stories_list'", SwipeRecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
  }

  @Override
  public void unbind() {
    StoriesSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind hit the exception above.
    this.target = null;

    target.img_title = null;
    target.edit_search = null;
    target.secrch_box = null;
    target.stories_list = null;
    target.empty_view = null;
  }
}
