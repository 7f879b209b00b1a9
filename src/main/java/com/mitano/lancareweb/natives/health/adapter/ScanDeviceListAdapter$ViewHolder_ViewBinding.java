/*
 * Looks up the three views of one scan-list row by id in the given row view and stores them in the
 * holder's fields. ButterKnife's Utils throws if a view is missing or of the wrong type. unbind()
 * later clears those fields and the stored target.
 */
package com.mitano.lancareweb.natives.health.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class ScanDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScanDeviceListAdapter.ViewHolder target;

  public ScanDeviceListAdapter$ViewHolder_ViewBinding(ScanDeviceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.btn_add_devive = Utils.findRequiredViewAsType(source, R.id.btn_add_devive, "field 'btn_add_devive'", Button.class);
    target.txt_device_name = Utils.findRequiredViewAsType(source, R.id.txt_device_name, "field 'txt_device_name'", TextView.class);
    target.txt_device_mac = Utils.findRequiredViewAsType(source, R.id.txt_device_mac, "field 'txt_device_mac'", TextView.class);
  }

  @Override
  public void unbind() {
    ScanDeviceListAdapter.ViewHolder target = this.target;
    // A second unbind() throws here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_add_devive = null;
    target.txt_device_name = null;
    target.txt_device_mac = null;
  }
}
