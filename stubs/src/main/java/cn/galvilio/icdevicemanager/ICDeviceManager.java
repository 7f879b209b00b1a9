// Stand-in for the ICDeviceManager body scale engine (not served): plain stand-in that drives the
// Bluetooth handshake through the given ICBluetoothSystem and reports links; it decodes no scale
// frames. Through standin.DeviceLink (the launcher's `device send`) an added scale reports a weight: "KG" while it
// measures, "KG stable" for the last one.
package cn.galvilio.icdevicemanager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.ParcelUuid;

import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLink;

/**
 * Weights reach the delegate only from DeviceLink text, and each text goes to every added scale as
 * a fresh ICWeightData with just weight_kg and isStabilized set; the stored userInfo is never read
 * here, so no body values are worked out from it.
 */
public class ICDeviceManager {
    private static final ICDeviceManager SHARED = new ICDeviceManager();

    public ICDeviceManagerDelegate delegate;
    public ICUserInfo userInfo;
    public ICBluetoothSystem system;
    public final List<String> devices = new ArrayList<>();
    private final ICBodyFatAlgorithmsManager algorithms = new ICBodyFatAlgorithmsManager();

    public static ICDeviceManager shared() {
        return SHARED;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateUserInfo(ICUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ICBodyFatAlgorithmsManager getBodyFatAlgorithmsManager() {
        return algorithms;
    }

    public void initMgr(ICBluetoothSystem system, ICDeviceManagerConfig config) {
        this.system = system;
        system.setContext(config.context);
        system.initBluetooth(bleDelegate);
        if (delegate != null) {
            delegate.onInitFinish(true);
        }
    }

    private final DeviceLink.Receiver link = new DeviceLink.Receiver() {
        @Override
        public void found(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        @Override
        public void sent(String words) {
            String[] w = words.trim().split("\\s+");
            if (!w[0].matches("\\d+(\\.\\d+)?")) return; // not a weight: meant for another stand-in
            for (String mac : new ArrayList<>(devices)) {
                ICWeightData data = new ICWeightData();
                data.weight_kg = Double.parseDouble(w[0]);
                data.isStabilized = w.length > 1 && w[1].equals("stable");
                if (delegate != null) delegate.onReceiveWeightData(device(mac), data);
            }
        }
    };

    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        DeviceLink.listen("galvilio", link);
        if (!devices.contains(device.macAddr)) {
            devices.add(device.macAddr);
        }
        callBack.onCallBack(device, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
        if (system != null) {
            system.connnect(device.macAddr);
        }
    }

    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack) {
        devices.remove(device.macAddr);
        if (devices.isEmpty()) DeviceLink.stop("galvilio");
        callBack.onCallBack(device, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
        if (system != null) {
            system.disConnnect(device.macAddr);
        }
    }

    private static ICDevice device(String mac) {
        ICDevice device = new ICDevice();
        device.macAddr = mac;
        return device;
    }

    public final ICBluetoothSystem.ICBluetoothDelegate bleDelegate = new ICBluetoothSystem.ICBluetoothDelegate() {
        @Override
        public void onBleState(ICConstant.ICBleState state) {
            if (delegate != null) delegate.onBleState(state);
        }

        @Override
        public void onUpdateNotificationState(String mac, String service, String characteristic, boolean result, boolean isNotify) {
        }

        @Override
        public void onCharacteristicUploadData(String mac, String service, String characteristic, byte[] data) {
        }

        @Override
        public void onCharacteristicWrite(String mac, String service, String characteristic, boolean result) {
        }

        @Override
        public void onUploadRssi(String mac, int rssi) {
            if (delegate != null) delegate.onReceiveRSSI(device(mac), rssi);
        }

        @Override
        public void onServicesDiscovered(String mac, List<String> services) {
            for (String service : services) {
                system.discoverCharacteristics(mac, service);
            }
        }

        @Override
        public void onCharacteristicsDiscovered(String mac, String service, List<ICBluetoothSystem.ICOPBleCharacteristic> characteristics) {
            for (ICBluetoothSystem.ICOPBleCharacteristic c : characteristics) {
                if ((c.property & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    system.setNotify(mac, service, c.characteristicUuid, true);
                }
            }
        }

        @Override
        public void onDescriptorWrite(String mac, String characteristic, boolean result) {
        }

        @Override
        public void onMtuChanged(String mac, int mtu, boolean result) {
        }

        @Override
        public void onConnectionStateChange(String mac, ICConstant.ICDeviceConnectState state) {
            if (delegate != null) delegate.onDeviceConnectionChanged(device(mac), state);
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected && devices.contains(mac)) {
                system.discoverServices(mac);
            }
        }

        @Override
        public void onScanResult(String mac, String name, List<ParcelUuid> serviceUUIDList, byte[] manufacturerData, int rssi) {
        }
    };
}
