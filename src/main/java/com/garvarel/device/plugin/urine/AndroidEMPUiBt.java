/*
 * Finds EMP urine analyzers over Bluetooth SPP and publishes them as UrineDevice instances. A
 * filter on an AndroidBtInspector checks each device that is found. Matching devices get a stream
 * whose connection controller is created through IConnectionHelper, wired with the EMP decoder and
 * encoder. The device info is filled in, and the result goes to InspectorImplProxy.discoverDevice.
 */
package com.garvarel.device.plugin.urine;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.DevPluginCommonStreamImpl;
import com.garvarel.device.plugin.adapter.BtSppSocketAdapter;
import com.garvarel.device.plugin.adapter.BtSppSocketAddressAdapter;
import com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.util.BtUtil;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

/**
 * EMP尿液分析仪蓝牙适配器
 *
 */
public class AndroidEMPUiBt extends InspectorImplProxy<UrineDevice> {

    private AndroidBtInspector btInspector;

    /**
     * The filter field initializer runs before this constructor body, so filter is already set
     * when addFilter is called.
     */
    public AndroidEMPUiBt(Context context) {
        btInspector = new AndroidBtInspector(context);
        btInspector.addFilter(filter);
        setDevicePluginImpl(btInspector);
    }

    /**
     * Devices are matched only on the start of their Bluetooth address; the name is logged but not
     * checked.
     */
    private AndroidBtInspector.Filter filter = new AndroidBtInspector.Filter() {
        private static final String BT_MAC_HEAD = "BF:18:13";

        @Override
        public void onReceived(final BluetoothDevice dev) {
            Log.i("DevicePlugin", "Find out the device:" + dev.getAddress() + ":" + dev.getName());
            // Devices with a null address are skipped, which keeps the startsWith call below from
            // failing.
            if (dev.getAddress() != null) {
                if (dev.getAddress().startsWith(BT_MAC_HEAD)) {
                    EMPUiImpl impl = new EMPUiImpl(new DevPluginCommonStreamImpl(new IConnectionHelper() {
                        @Override
                        public ConnectionController createConnectionController() {
                            // The controller is built only when the stream asks the helper for it,
                            // so each connection gets a new EMPUiDecoder and EMPUiEncoder bound to
                            // this device.
                            ConnectionController connectionController = new AndroidConnectionController(
                                    new BtSppSocketAddressAdapter("spp-client"),
                                    new BtSppSocketAdapter(dev));
                            connectionController.setConnectTiomeBaseSo(1L);
                            connectionController.addDecoder(new EMPUiDecoder());
                            connectionController.addEncoder(new EMPUiEncoder());
                            return connectionController;
                        }
                    }));
                    // The shared helper fills in the base fields, and the three setters after it
                    // replace the vendor, product and model.
                    CommonDeviceInfo info = BtUtil.createDeviceInfo(dev); // 先统一建立基本的设备信息
                    info.setCompanyName("EMP");
                    info.setProductName("半自动尿液分析仪");
                    info.setModel("Ui");
                    impl.setDeviceInfo(info);
                    UrineDevice device = new UrineDevice(impl);
                    AndroidEMPUiBt.this.discoverDevice(device);
                }
            }
        }
    };

    /**
     * Reports whether Bluetooth inspection is usable, as decided by AndroidBtInspector.
     */
    public static boolean isValid() {
        return AndroidBtInspector.isValid();
    }
}
