/*
 * Watches USB devices through the system UsbManager. init registers a receiver for attach and
 * detach broadcasts, and searchDevice walks the currently connected devices in one synchronous
 * pass. Each device passes two checks in order: any Filter returning true drops it, and then its
 * vendor and product ids must match an entry added with addUsbFilter. Devices that pass are
 * reported as discovered on search or attach and as removed on detach; autoMonitor and
 * cancelMonitor only toggle the inherited flag.
 */
package com.garvarel.device.plugin.inspector.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AndroidUsbInspector extends InspectorImpl<UsbDevice> {
    private Context mContext;
    private UsbManager mUsbManager;
    private UsbActionReceiver mReceiver;

    public AndroidUsbInspector(Context context) {
        mContext = context;
    }

    private List<Filter> mFilters;

    public void addFilter(Filter filter) {
        if (mFilters == null) {
            mFilters = new ArrayList<>();
        }
        mFilters.add(filter);
    }

    /**
     * Returning true rejects the device before the id check runs.
     */
    public interface Filter {
        public boolean onReceiveDevice(UsbDevice device);
    }

    /**
     * Allow-list of id pairs; while it is null or empty, no device gets through.
     */
    private List<UsbFilter> mFirewall;

    public void addUsbFilter(int vid, int pid) {
        if (mFirewall == null) {
            mFirewall = new ArrayList<>();
        }
        mFirewall.add(new UsbFilter(vid, pid));
    }

    public class UsbFilter {
        public int vId;
        public int pId;

        public UsbFilter(int vid, int pid) {
            vId = vid;
            pId = pid;
        }
    }

    /**
     * The listener receives both discovered and removed devices through the inherited discovery
     * callbacks.
     */
    public void setOnUsbListener(OnUsbListener listener) {
        super.setOnDiscoveryListener(listener);
    }

    @Override
    public void init() {
        super.setState(1);
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        registerUsbReceiver();
        super.setState(2);
    }

    /**
     * The receiver is kept in mReceiver so that uninit can unregister it.
     */
    private void registerUsbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mReceiver = new UsbActionReceiver();
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void autoMonitor() {
        super.autoMonitor();
    }

    @Override
    public void cancelMonitor() {
        super.cancelMonitor();
    }

    /**
     * True means reject; the first filter that returns true ends the loop.
     */
    public boolean filterDevice(UsbDevice device) {
        if (mFilters != null && mFilters.size() > 0) {
            for (Filter filter : mFilters) {
                if (filter.onReceiveDevice(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: with only (1000, 2000) added, a device reporting vendor 1000 and product 2001
     * returns false and is not reported.
     */
    public boolean crossFirewall(UsbDevice device) {
        if (mFirewall != null && mFirewall.size() > 0) {
            for (UsbFilter filter : mFirewall) {
                if (filter.vId == device.getVendorId() && filter.pId == device.getProductId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void searchDevice() {
        // Moves from state 3 to 5 within this call, which is why cancelSearching has nothing to
        // stop.
        super.setState(3);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            if (filterDevice(device)) {
                continue;
            }

            if (crossFirewall(device)) {
                super.discoverDevice(device);
            }
        }
        super.setState(5);
    }

    @Override
    public void cancelSearching() {

    }

    private class UsbActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Log.i("AndroidUsbInspector", "Insert USB device: VID[" + device.getVendorId() + "],PID[" + device.getProductId() + "]");
                if (filterDevice(device)) {
                    return;
                }
                if (crossFirewall(device)) {
                    discoverDevice(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                Log.i("AndroidUsbInspector", "Remove USB device!");
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (filterDevice(device)) {
                    return;
                }
                if (crossFirewall(device)) {
                    removeDevice(device);
                }
            }
        }
    }

    @Override
    public void uninit() {
        // The receiver and the context reference are dropped, and the state goes to 6 and then to
        // 0.
        super.setState(6);
        if (mContext != null) {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            mContext = null;
        }
        super.setState(0);
    }

    public interface OnUsbListener extends OnDiscoveryListener<UsbDevice> {

    }
}
