/*
 * Connects SingleChatSettingActivity's annotated fields and click handler to the views in its
 * layout, and detaches them again on unbind. The constructor looks up each view by id, checks its
 * type and assigns it to the matching activity field. unbind clears those fields and the click
 * listener, and it can run only once.
 */
package com.mitano.lancareweb.natives.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.RoundImageView;
import com.suke.widget.SwitchButton;

public class SingleChatSettingActivity_ViewBinding implements Unbinder {
  private SingleChatSettingActivity target;

  private View acGoGroupListView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public SingleChatSettingActivity_ViewBinding(SingleChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleChatSettingActivity_ViewBinding(final SingleChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.pic_head_big = Utils.findRequiredViewAsType(source, R.id.pic_head_big, "field 'pic_head_big'", RoundImageView.class);
    target.associate_head_bg = Utils.findRequiredViewAsType(source, R.id.associate_head_bg, "field 'associate_head_bg'", ImageView.class);
    target.associate_head = Utils.findRequiredViewAsType(source, R.id.associate_head, "field 'associate_head'", CircularImage.class);
    target.associate_name = Utils.findRequiredViewAsType(source, R.id.associate_name, "field 'associate_name'", TextView.class);
    target.ac_single_switch_top = Utils.findRequiredViewAsType(source, R.id.ac_single_switch_top, "field 'ac_single_switch_top'", SwitchButton.class);
    target.ac_single_switch_interrupt = Utils.findRequiredViewAsType(source, R.id.ac_single_switch_interrupt, "field 'ac_single_switch_interrupt'", SwitchButton.class);
    // The group-list view is kept so unbind can remove its listener; the debouncing listener
    // passes clicks on to the activity's onClick.
    view = Utils.findRequiredView(source, R.id.ac_go_group_list, "method 'onClick'");
    acGoGroupListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleChatSettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic_head_big = null;
    target.associate_head_bg = null;
    target.associate_head = null;
    target.associate_name = null;
    target.ac_single_switch_top = null;
    target.ac_single_switch_interrupt = null;

    acGoGroupListView.setOnClickListener(null);
    acGoGroupListView = null;
  }
}
