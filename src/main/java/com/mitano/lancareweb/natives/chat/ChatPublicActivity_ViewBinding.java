/*
 * Connects a ChatPublicActivity to its layout by looking up six required views by resource id,
 * casting each to its field's type, and storing it on the activity. No listeners are attached
 * here. unbind nulls all six fields, and a second call throws because the target is already gone.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ChatPublicActivity_ViewBinding implements Unbinder {
  private ChatPublicActivity target;

  public ChatPublicActivity_ViewBinding(ChatPublicActivity target) {
    // Looks views up from the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChatPublicActivity_ViewBinding(ChatPublicActivity target, View source) {
    this.target = target;

    target.edit_bt = Utils.findRequiredViewAsType(source, R.id.edit_bt, "field 'edit_bt'", TextView.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.public_txt_name = Utils.findRequiredViewAsType(source, R.id.public_txt_name, "field 'public_txt_name'", TextView.class);
    target.public_txt_time = Utils.findRequiredViewAsType(source, R.id.public_txt_time, "field 'public_txt_time'", TextView.class);
    target.chat_public_content = Utils.findRequiredViewAsType(source, R.id.chat_public_content, "field 'chat_public_content'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatPublicActivity target = this.target;
    // Clearing target first turns any repeated unbind into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_bt = null;
    target.back_button = null;
    target.user_image = null;
    target.public_txt_name = null;
    target.public_txt_time = null;
    target.chat_public_content = null;
  }
}
