/*
 * Looks up devive_list under a source view, which defaults to the activity's window decor view,
 * and stores it in the activity's field. unbind clears that field and may run only once; a second
 * call throws IllegalStateException.
 */
package com.mitano.lancareweb.natives.health.scale;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.MineListView;

public class ScanDeviceListActivity_ViewBinding implements Unbinder {
    private ScanDeviceListActivity target;

    public ScanDeviceListActivity_ViewBinding(ScanDeviceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanDeviceListActivity_ViewBinding(ScanDeviceListActivity target, View source) {
        this.target = target;

        target.devive_list = Utils.findRequiredViewAsType(source, R.id.devive_list, "field 'devive_list'", MineListView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and cleared first, so a repeated unbind hits the null
        // check.
        ScanDeviceListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.devive_list = null;
    }
}
