/*
 * Finds EMP urine analyzers over USB serial and exposes each one as an IUrineDevice. An
 * AndroidUsbInspector filters on one vendor/product ID pair and calls back into this class. Each
 * callback builds a new EMPUiImpl on a UsbSerialStreamImpl that uses the EMP decoder and encoder,
 * then passes it to discover, monitor or remove.
 */
package com.garvarel.device.plugin.urine;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.UsbSerialStreamImpl;
import com.garvarel.device.plugin.inspector.bridge.AndroidUsbInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;

/**
 * EMP尿液分析仪USB检测器
 *
 */
public class AndroidEmpUsbInspector extends InspectorImplProxy<IUrineDevice> implements
        AndroidUsbInspector.OnUsbListener {

    private static final int EMP_VID = 0x0483;
    private static final int EMP_PID = 0x5740;

    private Context mContext;
    private AndroidUsbInspector mInspector;

    /**
     * The filter and listener are registered before the inspector is passed to
     * setDevicePluginImpl.
     */
    public AndroidEmpUsbInspector(Context context) {
        mContext = context;
        mInspector = new AndroidUsbInspector(context);
        mInspector.addUsbFilter(EMP_VID, EMP_PID);
        mInspector.setOnUsbListener(this);
        setDevicePluginImpl(mInspector);
    }

    @Override
    public void onDiscoverDevice(UsbDevice device) {
        discoverDevice(buildTempDevice(device));
    }

    @Override
    public void onMonitorDevice(UsbDevice device) {
        monitorDevice(buildTempDevice(device));
    }

    @Override
    public void onRemovedDevice(UsbDevice device) {
        removeDevice(buildTempDevice(device));
    }

    /**
     * The result is an EMPUiImpl, not a UrineDevice wrapper as on the Bluetooth path. Unlike the
     * JXB thermometer, no stream parameter is set here. The UUID has the same shape as the
     * thermometer's: name, ID, vendor and product joined by colons.
     */
    private IUrineDevice buildTempDevice(UsbDevice device) {
        UsbSerialStreamImpl impl = new UsbSerialStreamImpl(mContext, device);
        impl.addDecoder(new EMPUiDecoder());
        impl.addEncoder(new EMPUiEncoder());
        CommonDeviceInfo info = new CommonDeviceInfo();
        info.setDescriptionName("USB尿液分析仪");
        info.setAnotherDescriptionName(device.getDeviceName());
        info.setUUID(device.getDeviceName() + ":" + device.getDeviceId() + ":"
                + device.getVendorId() + ":" + device.getProductId());
        info.setCompanyName("EMP");
        info.setProductName("半自动尿液分析仪");
        info.setModel("Ui");
        info.setType(1);
        impl.setDeviceInfo(info);

        return new EMPUiImpl(impl);
    }

}
