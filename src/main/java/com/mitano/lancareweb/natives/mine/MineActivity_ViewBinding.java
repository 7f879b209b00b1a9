/*
 * Attaches MineActivity's two view fields: the constructor looks up title_layout and ac_mine_list
 * in the given root, or in the window's decor view by default, checking that each exists and has
 * the right type.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", TitleLayout.class);
    target.ac_mine_list = Utils.findRequiredViewAsType(source, R.id.ac_mine_list, "field 'ac_mine_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // unbind clears both fields and the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_layout = null;
    target.ac_mine_list = null;
  }
}
