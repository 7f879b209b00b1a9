/*
 * Fills the eight @BindView fields of MineMemberListActivity by finding each id in a source view
 * and checking its type, and unbind sets them back to null. The single-argument constructor uses
 * the activity's window decor view as the source, so it needs setContentView to have run first.
 */
package com.mitano.lancareweb.natives.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MyFristCharListView;

public class MineMemberListActivity_ViewBinding implements Unbinder {
  private MineMemberListActivity target;

  /**
   * Looks the views up in the whole window content, which holds the layout set by setContentView.
   */
  public MineMemberListActivity_ViewBinding(MineMemberListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineMemberListActivity_ViewBinding(MineMemberListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing from the layout or its view has a different
    // type, naming the field in the message.
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.recycler_view_result = Utils.findRequiredViewAsType(source, R.id.recycler_view_result, "field 'recycler_view_result'", RecyclerView.class);
    target.letter_listView = Utils.findRequiredViewAsType(source, R.id.letter_listView, "field 'letter_listView'", MyFristCharListView.class);
    target.data_relayout = Utils.findRequiredViewAsType(source, R.id.data_relayout, "field 'data_relayout'", RelativeLayout.class);
    target.no_network = Utils.findRequiredViewAsType(source, R.id.no_network, "field 'no_network'", FrameLayout.class);
    target.tv_noresult = Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
    target.img_nonoresult = Utils.findRequiredViewAsType(source, R.id.img_nonoresult, "field 'img_nonoresult'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineMemberListActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.recycler_view = null;
    target.recycler_view_result = null;
    target.letter_listView = null;
    target.data_relayout = null;
    target.no_network = null;
    target.tv_noresult = null;
    target.img_nonoresult = null;
  }
}
