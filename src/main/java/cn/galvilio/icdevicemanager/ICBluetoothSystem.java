/*
 * Defines a Bluetooth LE layer that callers build with an Android Context, hand an
 * ICBluetoothDelegate through initBluetooth, and then drive with scan, connect, discovery, read,
 * write, notify, MTU, RSSI and advertising requests, each addressed by a MAC string. The delegate
 * interface receives results keyed by MAC, service and characteristic. The base class only stores
 * the delegate and the context, and every request method here has an empty body, so a subclass has
 * to override them for any Bluetooth work to happen. deInit drops the delegate.
 */
package cn.galvilio.icdevicemanager;

import android.content.Context;
import android.os.ParcelUuid;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

public abstract class ICBluetoothSystem {
    /**
     * Chosen by the caller of writeData to pick between an acknowledged GATT write and a write
     * without response.
     */
    public enum ICOPBleWriteDataType {
        /** With response */
        ICOPBleWriteDataTypeWriteWithResponse,
        /** Without response */
        ICOPBleWriteDataTypeWriteWithoutResponse
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ICBluetoothSystem; it pairs a
     * characteristic UUID with its property value in the list passed to
     * onCharacteristicsDiscovered.
     */
    public class ICOPBleCharacteristic {

        public String characteristicUuid;

        public int    property;

        public String getCharacteristicUuid() {
            return this.characteristicUuid;
        }

        public void setCharacteristicUuid(String characteristicUuid) {
            this.characteristicUuid = characteristicUuid;
        }

        public int getProperty() {
            return this.property;
        }

        public void setProperty(int property) {
            this.property = property;
        }
    }

    /**
     * Null until initBluetooth runs and again after deInit; subclasses reach the caller through
     * this field.
     */
    protected ICBluetoothDelegate _bleDelegate;
    protected Context _context;

    public interface ICBluetoothDelegate {

        void onBleState(ICConstant.ICBleState state);

        void onUpdateNotificationState(String mac, String service, String characteristic, boolean result,
                                       boolean isNotify);

        void onCharacteristicUploadData(String mac, String service, String characteristic, byte[] data);

        void onCharacteristicWrite(String mac, String service, String characteristic, boolean result);

        void onUploadRssi(String mac, int rssi);

        void onServicesDiscovered(String mac, List<String> services);

        void onCharacteristicsDiscovered(String mac, String service, List<ICOPBleCharacteristic> characteristics);

        void onDescriptorWrite(String mac, String characteristic, boolean result);

        void onMtuChanged(String mac, int mtu, boolean result);

        void onConnectionStateChange(String mac, ICConstant.ICDeviceConnectState state);

        public abstract void onScanResult(String mac, String name, List<ParcelUuid> serviceUUIDList,
                                          byte[] manufacturerData, int rssi);
    }


    public ICBluetoothSystem(Context context) {
        this._context = context;
    }

    /**
     * A second call replaces the earlier delegate rather than adding another one.
     */
    public void initBluetooth(ICBluetoothDelegate delegate) {
        this._bleDelegate = delegate;
    }

    public void setContext(Context context){
        _context = context;
    }

    public void deInit() {
        this._bleDelegate = null;
    }

    /// 开始扫描
    public void startScan(List<String> filterMacList) {}

    /// 停止扫描
    public void stopScan() {}

    /// 连接
    public void connnect(String mac) {}

    /// 主动断开连接
    public void disConnnect(String mac) {}

    /// 读数据
    public void readData(String mac, String service, String characteristic) {}

    /// 写数据
    public void writeData(String mac, String service, String characteristic, byte[] data, ICOPBleWriteDataType type) {}

    /// 读RSSI
    public void readRSSI(String mac) {}

    /// 发现服务
    public void discoverServices(String mac) {}

    /// discoverCharacteristics
    public void discoverCharacteristics(String mac, String service) {}

    /// 设置请求MTU大小
    public void requestMtu(String mac, int mtu) {}

    /**
     * Empty here like the other requests; the enable flag tells an override whether to turn
     * notifications on or off.
     */
    public void setNotify(String mac, String service, String characteristic, boolean enable) {}

    public void startAdvertising(List<ParcelUuid> uuids) {
    }

    public void stopAdvertising() {
    }

    /**
     * No-op in the base class; overrides receive the MAC of the connection to release.
     */
    public void closeGatt(String mac){
    }
}
