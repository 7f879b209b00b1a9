/*
 * Binds a GroupChatHistoryAdapter.ViewHolder to a chat history row. The constructor looks up the
 * avatar image and the name, content and time text views by id and assigns them. unbind nulls each
 * field, and throws if the binding was already cleared.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class GroupChatHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupChatHistoryAdapter.ViewHolder target;

  public GroupChatHistoryAdapter$ViewHolder_ViewBinding(GroupChatHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupChatHistoryAdapter.ViewHolder target = this.target;
    // Because target is set to null right after this check, only the first call clears the four
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_head = null;
    target.txt_name = null;
    target.txt_content = null;
    target.txt_time = null;
  }
}
