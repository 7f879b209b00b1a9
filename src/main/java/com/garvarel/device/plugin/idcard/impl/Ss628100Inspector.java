/*
 * Watches USB for two supported reader models and reports each matching device as an ID card
 * device. The constructor registers both vendor/product pairs with an AndroidUsbInspector, makes
 * this object its listener and installs it as the plugin implementation. The inspector's discover,
 * monitor and remove callbacks each wrap the UsbDevice in a fresh Ss628100Reader inside an
 * IdCardReader. The result is forwarded to the matching InspectorImplProxy method.
 */
package com.garvarel.device.plugin.idcard.impl;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.idcard.IIDCardDevice;
import com.garvarel.device.plugin.idcard.IdCardReader;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

public class Ss628100Inspector extends InspectorImplProxy<IIDCardDevice> implements AndroidUsbInspector.OnUsbListener
{
    private static final int SS100_VID = 0x261A;
    private static final int SS100X_VID = 0x400;

    private AndroidUsbInspector mInspector;
    private Context mContext;

    private static final int SS100X_PID = 0xC35A;
    private static final int SS100_PID = 0x1;

    public Ss628100Inspector(Context context)
    {
        mContext = context;
        mInspector = new AndroidUsbInspector(mContext);
        mInspector.addUsbFilter(SS100_VID, SS100_PID);
        mInspector.addUsbFilter(SS100X_VID, SS100X_PID);
        mInspector.setOnUsbListener(this);
        setDevicePluginImpl(mInspector);
    }

    @Override
    public void onDiscoverDevice(UsbDevice device)
    {
        discoverDevice(buildIdCardDevice(device));
    }

    @Override
    public void onMonitorDevice(UsbDevice device)
    {
        monitorDevice(buildIdCardDevice(device));
    }

    @Override
    public void onRemovedDevice(UsbDevice device)
    {
        removeDevice(buildIdCardDevice(device));
    }

    private IIDCardDevice buildIdCardDevice(UsbDevice device)
    {
        CommonDeviceInfo info = new CommonDeviceInfo();
        info.setDescriptionName("身份证阅读器");
        info.setAnotherDescriptionName(device.getDeviceName());
        // Name, id, vendor id and product id are joined in decimal with colons. For example, the
        // 0x261A/0x1 reader could give /dev/bus/usb/001/002:1002:9754:1, and the same attached
        // device yields the same UUID on every callback.
        info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":" + device.getVendorId() + ":" + device.getProductId());
        info.setCompanyName("SS");
        info.setProductName("第二代居民身份证阅读器");
        info.setModel("SS628(100)");
        info.setType(1);

        // Every callback, removal included, builds a new reader with its own USB stream.
        Ss628100Reader reader = new Ss628100Reader(mContext, device);
        reader.setDeviceInfo(info);

        return new IdCardReader(reader);
    }
}
