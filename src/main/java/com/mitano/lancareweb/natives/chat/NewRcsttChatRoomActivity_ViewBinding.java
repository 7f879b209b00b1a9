/*
 * Binds four views of the chat room screen by id to fields of NewRcsttChatRoomActivity.
 * findRequiredViewAsType fails when a view is missing or is of another type. unbind sets the same
 * four fields back to null.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.yhy.gvp.widget.GridViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NewRcsttChatRoomActivity_ViewBinding implements Unbinder {
  private NewRcsttChatRoomActivity target;

  public NewRcsttChatRoomActivity_ViewBinding(NewRcsttChatRoomActivity target) {
    // With no explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NewRcsttChatRoomActivity_ViewBinding(NewRcsttChatRoomActivity target, View source) {
    this.target = target;

    target.grid_viewpager = Utils.findRequiredViewAsType(source, R.id.grid_viewpager, "field 'grid_viewpager'", GridViewPager.class);
    target.indicator_container = Utils.findRequiredViewAsType(source, R.id.indicator_container, "field 'indicator_container'", MagicIndicator.class);
    target.rv_tag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rv_tag'", RecyclerView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewRcsttChatRoomActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_viewpager = null;
    target.indicator_container = null;
    target.rv_tag = null;
    target.img_back = null;
  }
}
