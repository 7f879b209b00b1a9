/*
 * Binds PermissionManagerActivity's eight switch fields to views found by id, and unbind sets them
 * back to null. No listeners are attached here, because the activity sets its own touch listeners
 * in onCreate.
 */
package com.mitano.lancareweb.natives.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.suke.widget.SwitchButton;

public class PermissionManagerActivity_ViewBinding implements Unbinder {
  private PermissionManagerActivity target;

  public PermissionManagerActivity_ViewBinding(PermissionManagerActivity target) {
    // With no root given, the search starts from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionManagerActivity_ViewBinding(PermissionManagerActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing or wrongly typed view fails here with the field named
    // in the message.
    target.sw_camera = Utils.findRequiredViewAsType(source, R.id.sw_camera, "field 'sw_camera'", SwitchButton.class);
    target.sw_album = Utils.findRequiredViewAsType(source, R.id.sw_album, "field 'sw_album'", SwitchButton.class);
    target.sw_storage = Utils.findRequiredViewAsType(source, R.id.sw_storage, "field 'sw_storage'", SwitchButton.class);
    target.sw_location = Utils.findRequiredViewAsType(source, R.id.sw_location, "field 'sw_location'", SwitchButton.class);
    target.sw_mic = Utils.findRequiredViewAsType(source, R.id.sw_mic, "field 'sw_mic'", SwitchButton.class);
    target.sw_phone_state = Utils.findRequiredViewAsType(source, R.id.sw_phone_state, "field 'sw_phone_state'", SwitchButton.class);
    target.sw_gps = Utils.findRequiredViewAsType(source, R.id.sw_gps, "field 'sw_gps'", SwitchButton.class);
    target.sw_float = Utils.findRequiredViewAsType(source, R.id.sw_float, "field 'sw_float'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    PermissionManagerActivity target = this.target;
    // The cleared target marks the bindings as released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_camera = null;
    target.sw_album = null;
    target.sw_storage = null;
    target.sw_location = null;
    target.sw_mic = null;
    target.sw_phone_state = null;
    target.sw_gps = null;
    target.sw_float = null;
  }
}
