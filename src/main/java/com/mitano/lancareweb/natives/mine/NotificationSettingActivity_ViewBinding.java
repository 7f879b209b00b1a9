/*
 * Binds NotificationSettingActivity's view fields to views found by id under a root view. It sends
 * clicks on btn_component and ll_system_notification to target.onClick through debouncing
 * listeners. unbind nulls every field and detaches both click listeners, and it can be called only
 * once.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.suke.widget.SwitchButton;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and the null value there marks the bindings as released.
   */
  private NotificationSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View btnComponentView;

  private View llSystemNotificationView;

  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    // With no root given, views are searched from the activity window's decor view, so
    // ButterKnife.bind(this) must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the id is absent or the view has
    // another type.
    target.sw_notification = Utils.findRequiredViewAsType(source, R.id.sw_notification, "field 'sw_notification'", SwitchButton.class);
    target.sw_sound = Utils.findRequiredViewAsType(source, R.id.sw_sound, "field 'sw_sound'", SwitchButton.class);
    target.sw_vibrate = Utils.findRequiredViewAsType(source, R.id.sw_vibrate, "field 'sw_vibrate'", SwitchButton.class);
    // The lookup and the cast are separate steps because the same view also receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_component, "field 'btn_component' and method 'onClick'");
    target.btn_component = Utils.castView(view, R.id.btn_component, "field 'btn_component'", Button.class);
    btnComponentView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_system_notification, "field 'll_system_notification' and method 'onClick'");
    target.ll_system_notification = Utils.castView(view, R.id.ll_system_notification, "field 'll_system_notification'", LinearLayout.class);
    llSystemNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_state = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'txt_state'", TextView.class);
    target.sw_state = Utils.findRequiredViewAsType(source, R.id.sw_state, "field 'sw_state'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_notification = null;
    target.sw_sound = null;
    target.sw_vibrate = null;
    target.btn_component = null;
    target.ll_system_notification = null;
    target.txt_content = null;
    target.txt_state = null;
    target.sw_state = null;

    // Detaching the listeners drops the views' references to the activity through the anonymous
    // classes.
    btnComponentView.setOnClickListener(null);
    btnComponentView = null;
    llSystemNotificationView.setOnClickListener(null);
    llSystemNotificationView = null;
  }
}
