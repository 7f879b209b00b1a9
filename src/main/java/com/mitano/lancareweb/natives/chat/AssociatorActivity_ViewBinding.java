/*
 * Implements the ButterKnife Unbinder for AssociatorActivity. The one-argument constructor uses
 * the window's decor view as the lookup root, and the two-argument constructor assigns each
 * @BindView field by id and expected type. unbind clears those fields again and may be called only
 * once.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.RoundImageView;

public class AssociatorActivity_ViewBinding implements Unbinder {
  private AssociatorActivity target;

  public AssociatorActivity_ViewBinding(AssociatorActivity target) {
    // The decor view holds the content only after setContentView, so binding must happen after the
    // layout is set, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public AssociatorActivity_ViewBinding(AssociatorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the
    // field-name string is used in that error message.
    target.associate_head = Utils.findRequiredViewAsType(source, R.id.associate_head, "field 'associate_head'", ImageView.class);
    target.associate_name = Utils.findRequiredViewAsType(source, R.id.associate_name, "field 'associate_name'", TextView.class);
    target.sex_txt = Utils.findRequiredViewAsType(source, R.id.sex_txt, "field 'sex_txt'", TextView.class);
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'date_txt'", TextView.class);
    target.address_txt = Utils.findRequiredViewAsType(source, R.id.address_txt, "field 'address_txt'", TextView.class);
    target.associate_recycle = Utils.findRequiredViewAsType(source, R.id.associate_recycle, "field 'associate_recycle'", RecyclerView.class);
    target.start_chat = Utils.findRequiredViewAsType(source, R.id.start_chat, "field 'start_chat'", Button.class);
    target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", LinearLayout.class);
    target.pic_head_big = Utils.findRequiredViewAsType(source, R.id.pic_head_big, "field 'pic_head_big'", RoundImageView.class);
    target.associate_head_bg = Utils.findRequiredViewAsType(source, R.id.associate_head_bg, "field 'associate_head_bg'", ImageView.class);
    target.user_code_lay = Utils.findRequiredViewAsType(source, R.id.user_code_lay, "field 'user_code_lay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssociatorActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding is cleared
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later unbind is detected by the check above.
    this.target = null;

    // Nulling every view field drops the activity's references to the old view hierarchy.
    target.associate_head = null;
    target.associate_name = null;
    target.sex_txt = null;
    target.date_txt = null;
    target.address_txt = null;
    target.associate_recycle = null;
    target.start_chat = null;
    target.back_button = null;
    target.pic_head_big = null;
    target.associate_head_bg = null;
    target.user_code_lay = null;
  }
}
